package com.melratec.game.room;

import com.melratec.game.main.app.module.SocketModule;

/**
 * Sends a room game's messages to the game server over the app's socket. Called from Binder
 * threads; the socket client queues its writes.
 */
public final class RoomMessenger {

    public static final String TYPE_SEND_EMOJI = "200";
    public static final String TYPE_PLAY_AGAIN = "201";
    public static final String TYPE_PLAY_AGAIN_CONFIRM = "202";
    public static final String TYPE_LEAVE_ROOM = "203";
    public static final String TYPE_GAME_OVER = "204";
    public static final String TYPE_OPPONENT_BACK_ROOM = "205";

    private RoomMessenger() {
    }

    public static void sendEmoji(String emoji) {
        send(emoji, TYPE_SEND_EMOJI);
    }

    public static void playAgain() {
        send("", TYPE_PLAY_AGAIN);
    }

    public static void playAgainConfirm() {
        send("", TYPE_PLAY_AGAIN_CONFIRM);
    }

    public static void leaveRoom(String roomId) {
        send(roomId, TYPE_LEAVE_ROOM);
    }

    public static void gameOver() {
        send("", TYPE_GAME_OVER);
    }

    public static void sendOpponentBackRoom(String info) {
        send(info, TYPE_OPPONENT_BACK_ROOM);
    }

    private static void send(String data, String type) {
        SocketModule.getClient().send(data, type);
    }
}
