/*
 * Row of view type 1 whose data is read back as an ArrayList of GameBean; data of any other type
 * throws ClassCastException.
 */
package com.melratec.game.main.page.main.adapter.bean;

import java.util.ArrayList;

/**
 * recyclerview条目展示bean
 */
public final class GameListBean extends ItemBean {

    public final ArrayList<GameBean> getGameList() {
        return (ArrayList<GameBean>) super.getData();
    }


    @Override
    public final int getViewType() {
        return 1;
    }
}
