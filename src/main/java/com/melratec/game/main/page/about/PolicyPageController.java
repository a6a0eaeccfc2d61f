/*
 * Pairs the policy page with its route: the constructor requires a PolicyPage and fails with a
 * ClassCastException otherwise. getStateClass returns the empty PolicyPageRoute class that
 * identifies its state.
 */
package com.melratec.game.main.page.about;

import com.melratec.game.main.navigation.PageState;
import com.melratec.game.main.page.BasePage;
import com.melratec.game.main.page.BasePagePresenter;

public final class PolicyPageController extends BasePagePresenter {
    public static class PolicyPageRoute extends PageState {
    }

    private final PolicyPage policyPage;

    public PolicyPageController(BasePage page) {
        super(page);
        this.policyPage = (PolicyPage) page;
    }


    @Override
    public Class getStateClass() {
        return PolicyPageRoute.class;
    }
}
