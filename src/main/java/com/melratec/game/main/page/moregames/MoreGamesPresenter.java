/*
 * Presenter for the more-games page that adds only its state type, MoreGamesState, a PageState
 * with no fields, reported through getStateClass.
 */
package com.melratec.game.main.page.moregames;

import com.melratec.game.main.navigation.PageState;
import com.melratec.game.main.page.BasePagePresenter;

public class MoreGamesPresenter extends BasePagePresenter {
    public static class MoreGamesState extends PageState {
    }

    public MoreGamesPresenter(MoreGamesPage page) {
        super(page);
    }

    @Override
    public Class getStateClass() {
        return MoreGamesState.class;
    }
}
