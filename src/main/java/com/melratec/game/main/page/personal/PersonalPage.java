/*
 * Personal page that supplies only its layout id to BasePage; nothing here sets or reads the
 * public presenter field.
 */
package com.melratec.game.main.page.personal;

import android.app.Activity;
import android.view.ViewGroup;

import com.melratec.game.main.page.BasePage;
import com.melratec.game.whitecells.R;

public class PersonalPage extends BasePage {
    public PersonalPresenter presenter;

    public PersonalPage(ViewGroup parent, Activity activity) {
        super(parent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.personal_page_layout;
    }
}
