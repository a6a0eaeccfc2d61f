/*
 * Shows the personal edit layout as a page with no behaviour of its own; the constructor passes
 * only the parent container on to BasePage.
 */
package com.melratec.game.main.page.edit;

import android.app.Activity;
import android.view.ViewGroup;

import com.melratec.game.main.page.BasePage;
import com.melratec.game.whitecells.R;

public class PersonalEditPage extends BasePage {
    public PersonalEditPresenter presenter;

    public PersonalEditPage(ViewGroup parent, Activity activity) {
        super(parent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.personal_edit_page_layout;
    }
}
