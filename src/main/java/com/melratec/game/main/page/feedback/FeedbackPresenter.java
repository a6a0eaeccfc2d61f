/*
 * Presenter for the feedback page. It is shown for the empty nested FeedbackState, which
 * getStateClass reports, and it adds no behaviour of its own.
 */
package com.melratec.game.main.page.feedback;

import android.app.Activity;

import com.melratec.game.main.navigation.PageState;
import com.melratec.game.main.page.BasePagePresenter;

public class FeedbackPresenter extends BasePagePresenter {
    public static class FeedbackState extends PageState {
    }

    public FeedbackPresenter(FeedbackPage page, Activity activity) {
        super(page);
    }

    @Override
    public Class getStateClass() {
        return FeedbackState.class;
    }
}
