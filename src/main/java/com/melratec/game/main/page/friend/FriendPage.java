/*
 * Friend screen that only supplies its layout resource to BasePage; it binds no views and adds no
 * behaviour.
 */
package com.melratec.game.main.page.friend;

import android.view.ViewGroup;

import com.melratec.game.main.page.BasePage;
import com.melratec.game.whitecells.R;

public final class FriendPage extends BasePage {

    public FriendPage(ViewGroup pageContainer) {
        super(pageContainer);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.friend_page_layout;
    }
}
