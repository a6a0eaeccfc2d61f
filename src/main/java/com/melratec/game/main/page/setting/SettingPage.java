/*
 * Settings page that only gives BasePage its layout id; the public presenter field is neither set
 * nor read in this class.
 */
package com.melratec.game.main.page.setting;

import android.app.Activity;
import android.view.ViewGroup;

import com.melratec.game.main.page.BasePage;
import com.melratec.game.whitecells.R;

public class SettingPage extends BasePage {
    public SettingPresenter presenter;

    public SettingPage(ViewGroup parent, Activity activity) {
        super(parent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_page_layout;
    }
}
