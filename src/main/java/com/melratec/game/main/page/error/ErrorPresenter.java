/*
 * Presenter for the error page. It is shown for the empty nested ErrorState and adds no behaviour
 * to BasePagePresenter.
 */
package com.melratec.game.main.page.error;

import com.melratec.game.main.navigation.PageState;
import com.melratec.game.main.page.BasePagePresenter;

public class ErrorPresenter extends BasePagePresenter {
    public static class ErrorState extends PageState {
    }

    public ErrorPresenter(ErrorPage page) {
        super(page);
    }

    @Override
    public Class getStateClass() {
        return ErrorState.class;
    }
}
