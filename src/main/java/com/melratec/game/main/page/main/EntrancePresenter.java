/*
 * Presenter of the game centre page. It is shown for an EntranceState and adds no behaviour to
 * BasePagePresenter.
 */
package com.melratec.game.main.page.main;

import android.app.Activity;

import com.melratec.game.main.navigation.PageState;
import com.melratec.game.main.page.BasePagePresenter;

/**
 * 游戏中心主页面Presenter
 */
public final class EntrancePresenter extends BasePagePresenter {

    public EntrancePresenter(EntrancePage entrancePage, Activity activity) {
        super(entrancePage);
    }

    /**
     * Opens the game centre. source is the entry point, reported with every game click.
     */
    public static class EntranceState extends PageState {
        public final byte source;

        public EntranceState() {
            // The no-argument state uses source 0, the same value EntrancePage holds before any
            // state arrives.
            this((byte) 0);
        }

        public EntranceState(byte source) {
            this.source = source;
        }
    }

    @Override
    public final Class getStateClass() {
        return EntranceState.class;
    }
}
