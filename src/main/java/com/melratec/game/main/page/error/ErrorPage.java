/*
 * Shows the error layout as a page with no behaviour of its own; only the parent container is
 * passed on to BasePage.
 */
package com.melratec.game.main.page.error;

import android.app.Activity;
import android.view.ViewGroup;

import com.melratec.game.main.page.BasePage;
import com.melratec.game.whitecells.R;

public class ErrorPage extends BasePage {
    public ErrorPresenter presenter;

    public ErrorPage(ViewGroup parent, Activity activity) {
        super(parent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.error_page_layout;
    }
}
