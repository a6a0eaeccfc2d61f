package com.melratec.game.main.room.battlewait;

import android.app.Activity;
import android.view.ViewGroup;

import com.melratec.game.main.page.BasePage;
import com.melratec.game.whitecells.R;

public class BattleWaitPage extends BasePage {
    public BattleWaitPresenter presenter;

    public BattleWaitPage(ViewGroup parent, Activity activity) {
        super(parent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.battle_wait_page_layout;
    }
}
