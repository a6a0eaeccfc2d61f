package com.melratec.game.main.room.friendmatch;

import com.melratec.game.main.navigation.PageState;
import com.melratec.game.main.page.BasePagePresenter;

public class FriendMatchPresenter extends BasePagePresenter {
    public static class FriendMatchState extends PageState {
    }

    public FriendMatchPresenter(FriendMatchPage page) {
        super(page);
    }

    @Override
    public Class getStateClass() {
        return FriendMatchState.class;
    }
}
