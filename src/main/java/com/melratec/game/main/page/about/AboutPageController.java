/*
 * Pairs the about page with its route type: the constructor keeps the page cast to AboutPage, and
 * getStateClass returns the empty AboutPageRoute class that identifies this page's state.
 */
package com.melratec.game.main.page.about;

import com.melratec.game.main.navigation.PageState;
import com.melratec.game.main.page.BasePage;
import com.melratec.game.main.page.BasePagePresenter;

public final class AboutPageController extends BasePagePresenter {
    public static class AboutPageRoute extends PageState {
    }

    private final AboutPage aboutPage;

    public AboutPageController(BasePage page) {
        super(page);
        // Passing any page other than an AboutPage fails here with a ClassCastException.
        this.aboutPage = (AboutPage) page;
    }


    @Override
    public Class getStateClass() {
        return AboutPageRoute.class;
    }
}
