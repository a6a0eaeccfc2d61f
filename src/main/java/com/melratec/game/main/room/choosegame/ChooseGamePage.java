package com.melratec.game.main.room.choosegame;

import android.app.Activity;
import android.view.ViewGroup;

import com.melratec.game.main.page.BasePage;
import com.melratec.game.whitecells.R;

public class ChooseGamePage extends BasePage {
    public ChooseGamePresenter presenter;

    public ChooseGamePage(ViewGroup parent, Activity activity) {
        super(parent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.choose_game_page_layout;
    }
}
