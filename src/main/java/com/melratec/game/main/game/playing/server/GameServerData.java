package com.melratec.game.main.game.playing.server;

import com.melratec.game.main.game.bean.PlayGameInfoBean;

/**
 * State of the running game, shared inside the game process.
 */
public final class GameServerData {

    private GameServerData() {
    }

    public static final class ServerGameState {
        public PlayGameInfoBean gameInfo;
        /**
         * True from the PK start until the game is lost, so leaving a started PK asks the game
         * first.
         */
        public boolean playing;
        public boolean gameOver;
        public boolean extraInfoRequested;

        private ServerGameState() {
        }

        public static ServerGameState getInstance() {
            return InstanceHolder.INSTANCE;
        }

        private static final class InstanceHolder {
            private static final ServerGameState INSTANCE = new ServerGameState();
        }
    }
}
