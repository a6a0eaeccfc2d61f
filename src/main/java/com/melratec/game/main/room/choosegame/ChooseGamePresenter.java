package com.melratec.game.main.room.choosegame;

import com.melratec.game.main.navigation.PageState;
import com.melratec.game.main.page.BasePagePresenter;

public class ChooseGamePresenter extends BasePagePresenter {
    public static class ChooseGameState extends PageState {
    }

    public ChooseGamePresenter(ChooseGamePage page) {
        super(page);
    }

    @Override
    public Class getStateClass() {
        return ChooseGameState.class;
    }
}
