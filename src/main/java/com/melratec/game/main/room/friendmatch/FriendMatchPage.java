package com.melratec.game.main.room.friendmatch;

import android.app.Activity;
import android.view.ViewGroup;

import com.melratec.game.main.page.BasePage;
import com.melratec.game.whitecells.R;

public class FriendMatchPage extends BasePage {
    public FriendMatchPresenter presenter;

    public FriendMatchPage(ViewGroup parent, Activity activity) {
        super(parent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.friend_match_page_layout;
    }
}
