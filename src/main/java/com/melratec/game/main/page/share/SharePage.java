/*
 * Page for the share screen. It shows the share layout when a ShareState is posted and adds
 * nothing beyond what BasePage does.
 */
package com.melratec.game.main.page.share;

import android.app.Activity;
import android.view.ViewGroup;

import com.melratec.game.main.page.BasePage;
import com.melratec.game.whitecells.R;

public class SharePage extends BasePage {
    public SharePresenter presenter;

    public SharePage(ViewGroup parent, Activity activity) {
        super(parent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.share_page_layout;
    }
}
