/*
 * Supplies only the more-games layout id to BasePage and adds no views, listeners or state of its
 * own.
 */
package com.melratec.game.main.page.moregames;

import android.app.Activity;
import android.view.ViewGroup;

import com.melratec.game.main.page.BasePage;
import com.melratec.game.whitecells.R;

public class MoreGamesPage extends BasePage {
    public MoreGamesPage(ViewGroup parent, Activity activity) {
        super(parent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.more_games_page_layout;
    }
}
