/*
 * Room page that only names its layout for BasePage; the presenter field is neither set nor read
 * here.
 */
package com.melratec.game.main.page.room;

import android.app.Activity;
import android.view.ViewGroup;

import com.melratec.game.main.page.BasePage;
import com.melratec.game.whitecells.R;

public class RoomPage extends BasePage {
    public RoomPresenter presenter;

    public RoomPage(ViewGroup parent, Activity activity) {
        super(parent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.room_page_layout;
    }
}
