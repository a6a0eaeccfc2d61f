/*
 * Presenter for the personal page whose only addition is its empty PersonalState, returned by
 * getStateClass; the activity passed in is not stored.
 */
package com.melratec.game.main.page.personal;

import android.app.Activity;

import com.melratec.game.main.navigation.PageState;
import com.melratec.game.main.page.BasePagePresenter;

public class PersonalPresenter extends BasePagePresenter {
    public static class PersonalState extends PageState {
    }

    public PersonalPresenter(PersonalPage page, Activity activity) {
        super(page);
    }

    @Override
    public Class getStateClass() {
        return PersonalState.class;
    }
}
