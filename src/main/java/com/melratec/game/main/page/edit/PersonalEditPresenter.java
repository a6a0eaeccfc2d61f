/*
 * Presenter for the personal edit page. getStateClass returns the empty nested PersonalEditState,
 * the state this presenter is shown for, and nothing else is added to BasePagePresenter.
 */
package com.melratec.game.main.page.edit;

import android.app.Activity;

import com.melratec.game.main.navigation.PageState;
import com.melratec.game.main.page.BasePagePresenter;

public class PersonalEditPresenter extends BasePagePresenter {
    public static class PersonalEditState extends PageState {
    }

    public PersonalEditPresenter(PersonalEditPage page, Activity activity) {
        super(page);
    }

    @Override
    public Class getStateClass() {
        return PersonalEditState.class;
    }
}
