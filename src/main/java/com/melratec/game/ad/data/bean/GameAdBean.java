package com.melratec.game.ad.data.bean;

/**
 * The ad settings of one game, keyed by its game_id.
 */
public class GameAdBean {
    public int game_id;
}
