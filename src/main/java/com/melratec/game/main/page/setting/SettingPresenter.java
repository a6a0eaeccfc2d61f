/*
 * Presenter of the settings page whose only addition is SettingState, a PageState without fields,
 * returned from getStateClass.
 */
package com.melratec.game.main.page.setting;

import com.melratec.game.main.navigation.PageState;
import com.melratec.game.main.page.BasePagePresenter;

public class SettingPresenter extends BasePagePresenter {
    public static class SettingState extends PageState {
    }

    public SettingPresenter(SettingPage page) {
        super(page);
    }

    @Override
    public Class getStateClass() {
        return SettingState.class;
    }
}
