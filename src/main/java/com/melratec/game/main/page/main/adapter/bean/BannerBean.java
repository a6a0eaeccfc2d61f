/*
 * Row kind for the main page list whose view type is always 5.
 */
package com.melratec.game.main.page.main.adapter.bean;

/**
 * recyclerview条目展示bean
 */
public final class BannerBean extends ItemBean {

    @Override
    public final int getViewType() {
        return 5;
    }
}
