/*
 * Binds the five @BindView fields of an EntrancePage from a source view, and clears them again on
 * unbind.
 */
package com.melratec.game.main.page.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratec.game.main.page.main.adapter.HeaderGradientView;
import com.melratec.game.main.page.widget.ErrorLayout;
import com.melratec.game.whitecells.R;

public class EntrancePage_ViewBinding implements Unbinder {
    private EntrancePage target;

    public EntrancePage_ViewBinding(EntrancePage target, View source) {
        this.target = target;

        // findRequiredView throws when an id is missing and names the field in its message; the
        // AsType variants also cast the view to the given class.
        target.mStatusBarView = Utils.findRequiredView(source, R.id.entrance_status_view, "field 'mStatusBarView'");
        target.headerView = Utils.findRequiredViewAsType(source, R.id.entrance_header_view, "field 'headerView'", HeaderGradientView.class);
        target.mTitleLy = Utils.findRequiredView(source, R.id.entrance_title_ly, "field 'mTitleLy'");
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.entrance_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.entrance_error_layout, "field 'mErrorLayout'", ErrorLayout.class);
    }

    @Override
    public void unbind() {
        EntrancePage target = this.target;
        // A second unbind throws IllegalStateException because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields removes the page's references to its views.
        target.mStatusBarView = null;
        target.headerView = null;
        target.mTitleLy = null;
        target.mRecyclerView = null;
        target.mErrorLayout = null;
    }
}
