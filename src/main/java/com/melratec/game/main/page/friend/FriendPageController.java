/*
 * Pairs the friend page with its route: the constructor casts the page to FriendPage, and
 * getStateClass returns the empty FriendPageRoute class that identifies its state.
 */
package com.melratec.game.main.page.friend;

import com.melratec.game.main.navigation.PageState;
import com.melratec.game.main.page.BasePage;
import com.melratec.game.main.page.BasePagePresenter;

public final class FriendPageController extends BasePagePresenter {
    public static class FriendPageRoute extends PageState {
    }

    private FriendPage page;

    public FriendPageController(BasePage page) {
        super(page);
        this.page = (FriendPage) page;
    }

    @Override
    public Class getStateClass() {
        return FriendPageRoute.class;
    }

}
