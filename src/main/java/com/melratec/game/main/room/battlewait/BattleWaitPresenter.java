package com.melratec.game.main.room.battlewait;

import com.melratec.game.main.navigation.PageState;
import com.melratec.game.main.page.BasePagePresenter;

public class BattleWaitPresenter extends BasePagePresenter {
    public static class BattleWaitState extends PageState {
    }

    public BattleWaitPresenter(BattleWaitPage page) {
        super(page);
    }

    @Override
    public Class getStateClass() {
        return BattleWaitState.class;
    }
}
