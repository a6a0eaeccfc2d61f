/*
 * Presenter of the room page that only declares its state type, an empty RoomState, and returns it
 * from getStateClass.
 */
package com.melratec.game.main.page.room;

import com.melratec.game.main.navigation.PageState;
import com.melratec.game.main.page.BasePagePresenter;

public class RoomPresenter extends BasePagePresenter {
    public static class RoomState extends PageState {
    }

    public RoomPresenter(RoomPage page) {
        super(page);
    }

    @Override
    public Class getStateClass() {
        return RoomState.class;
    }
}
