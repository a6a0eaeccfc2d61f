/*
 * Collects connection and player values through setters and turns them into a SocketInfoModel in
 * build. Host and port are set on the model itself, while game id, room id and player go into a
 * nested PostDataModel; the match player and AI level go into an ExtraDataModel only for AI games.
 */
package com.melratec.game.main.game.socket.builder;

import com.melratec.game.main.game.model.ExtraDataModel;
import com.melratec.game.main.game.model.PlayerModel;
import com.melratec.game.main.game.model.PostDataModel;
import com.melratec.game.main.game.model.SocketInfoModel;

/**
 * What the game needs to open its own socket to the game server. The match player and AI level
 * are sent only for AI games.
 */
public class SocketInfoParams {
    private String host;
    private String port;
    private String roomId;
    private String gameId;
    private PlayerModel player;
    private boolean isAI;
    private int aiLevel;
    /**
     * Read by build only when isAI is true.
     */
    private PlayerModel matchPlayer;

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setPlayer(PlayerModel player) {
        this.player = player;
    }

    public void setAI(boolean AI) {
        isAI = AI;
    }

    public void setAiLevel(int aiLevel) {
        this.aiLevel = aiLevel;
    }

    public void setMatchPlayer(PlayerModel matchPlayer) {
        this.matchPlayer = matchPlayer;
    }

    /**
     * Each call creates new model objects; fields never set stay null, and aiLevel stays 0 unless
     * set.
     */
    public SocketInfoModel build() {
        SocketInfoModel model = new SocketInfoModel();
        model.setWebsocketdomain(host);
        model.setPort(port);
        PostDataModel postData = new PostDataModel();
        postData.setGameid(gameId);
        postData.setRoomid(roomId);
        postData.setPlayer(player);
        model.setPost_data(postData);
        // With isAI false, build sets no extra data even if matchPlayer or aiLevel were given; for
        // example, setAiLevel(3) without setAI(true) yields a model with no extra data set.
        if (isAI) {
            ExtraDataModel extraData = new ExtraDataModel();
            extraData.setPlayer(matchPlayer);
            extraData.setAiLv(aiLevel);
            model.setExtraData(extraData);
        }
        return model;
    }
}
