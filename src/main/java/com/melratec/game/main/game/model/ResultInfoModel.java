/*
 * Holds a finished game's outcome: the game, room and channel ids, a result type string, and the
 * lists of users and winners. Unlike the other models it isn't Parcelable, and its accessors
 * expose the lower-case fields under camel-case names.
 */
package com.melratec.game.main.game.model;

import java.util.List;

public class ResultInfoModel {
    private String gameid;
    private String roomid; //比赛房间ID
    private String channelid;
    private String resulttype;
    /**
     * Starts null; no empty list is created by default.
     */
    private List<String> users;
    private List<String> winners;

    public String getGameId() {
        return gameid;
    }

    public void setGameId(String gameId) {
        this.gameid = gameId;
    }

    public String getRoomId() {
        return roomid;
    }

    public void setRoomId(String roomId) {
        this.roomid = roomId;
    }

    public String getChannelId() {
        return channelid;
    }

    public void setChannelId(String channelId) {
        this.channelid = channelId;
    }

    public String getResultType() {
        return resulttype;
    }

    public void setResultType(String resultType) {
        this.resulttype = resultType;
    }

    public List<String> getUsers() {
        return users;
    }

    public void setUsers(List<String> users) {
        // Stores the caller's list itself, so later changes to that list show through getUsers.
        this.users = users;
    }

    public List<String> getWinners() {
        return winners;
    }

    public void setWinners(List<String> winners) {
        // Stores the caller's list itself, as setUsers does.
        this.winners = winners;
    }
}
