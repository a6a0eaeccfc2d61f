/*
 * Binds the PolicyPage title bar by resource id and throws if it is missing or is not a TitleBar.
 * unbind clears the field and throws if it is called a second time.
 */
package com.melratec.game.main.page.about;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratec.game.whitecells.R;

import ks.cm.antivirus.common.view.TitleBar;

public class PolicyPage_ViewBinding implements Unbinder {
    private PolicyPage target;

    public PolicyPage_ViewBinding(PolicyPage target, View source) {
        this.target = target;

        target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitlebar'", TitleBar.class);
    }

    @Override
    public void unbind() {
        PolicyPage target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitlebar = null;
    }
}
