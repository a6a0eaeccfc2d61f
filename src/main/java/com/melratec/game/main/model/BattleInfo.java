/*
 * Gson model of a match: game id, room id and two players. toString shows only the players and
 * leaves out the game and room ids.
 */
package com.melratec.game.main.model;

import com.google.gson.annotations.SerializedName;

public final class BattleInfo {
    @SerializedName("gameid")
    public int gameId;
    @SerializedName("room_id")
    public String roomId;
    @SerializedName("p1")
    public UserInfo player1;
    @SerializedName("p2")
    public UserInfo player2;

    @Override
    public String toString() {
        return "BattleInfo{" +
                "p1=" + player1 +
                ", p2=" + player2 +
                '}';
    }
}
