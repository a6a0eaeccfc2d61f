package com.melratec.game.ad.data.bean;

import java.util.List;

/**
 * The stored ad content: {"data":{"game_ids":[...]}}.
 */
public class GameAdResultBean {
    public Data data;

    public static class Data {
        public List<GameAdBean> game_ids;
    }
}
