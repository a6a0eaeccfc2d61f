package com.melratec.game.main.model;

import com.google.gson.a.c_2;

/**
 * toString lists only the two players; gameId and roomId are left out of the text.
 */
public final class BattleInfo {
    @c_2(a = "gameid")
    public int gameId;
    @c_2(a = "room_id")
    public String roomId;
    @c_2(a = "p1")
    public UserInfo player1;
    @c_2(a = "p2")
    public UserInfo player2;

    @Override
    public String toString() {
        return "BattleInfo{" +
                "p1=" + player1 +
                ", p2=" + player2 +
                '}';
    }
}
