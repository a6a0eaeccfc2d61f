/*
 * Shows the feedback layout as a page with no behaviour of its own; only the parent container is
 * passed on to BasePage.
 */
package com.melratec.game.main.page.feedback;

import android.app.Activity;
import android.view.ViewGroup;

import com.melratec.game.main.page.BasePage;
import com.melratec.game.whitecells.R;

public class FeedbackPage extends BasePage {
    public FeedbackPresenter presenter;

    public FeedbackPage(ViewGroup parent, Activity activity) {
        super(parent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.feedback_page_layout;
    }
}
