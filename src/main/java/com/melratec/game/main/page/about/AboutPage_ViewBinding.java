/*
 * Fills AboutPage's view fields from a source view by resource id, and sends the icon's clicks to
 * AboutPage.onClick; unbind undoes both. The constructor throws if a required view is missing or
 * has the wrong type, and the quoted field name appears in the message. The icon view is kept in
 * iconView so that unbind can remove its listener.
 */
package com.melratec.game.main.page.about;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melratec.game.whitecells.R;

public class AboutPage_ViewBinding implements Unbinder {
    private AboutPage target;

    private View iconView;

    public AboutPage_ViewBinding(final AboutPage target, View source) {
        this.target = target;

        target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.version_name, "field 'mTvVersion'", TextView.class);
        // The icon is looked up once and serves both as the mImageview field and as the click
        // source. DebouncingOnClickListener suppresses back-to-back clicks, which limits how fast
        // the tap count in onClick can rise.
        View view = Utils.findRequiredView(source, R.id.about_icon, "field 'mImageview' and method 'onClick'");
        target.mImageview = Utils.castView(view, R.id.about_icon, "field 'mImageview'", ImageView.class);
        iconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        target.mAboutap = Utils.findRequiredViewAsType(source, R.id.about_ap, "field 'mAboutap'", TextView.class);
        target.mPolicyTextView = Utils
                .findRequiredViewAsType(source, R.id.policy_tv, "field 'mPolicyTextView'", TextView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.titlebar_text, "field 'mTitle'", TextView.class);
        target.mBack = Utils.findRequiredViewAsType(source, R.id.title_bar_img, "field 'mBack'", ImageView.class);
        target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_main_layout, "field 'mRelativeLayout'",
                RelativeLayout.class);
        target.mConstraintLayout = Utils
                .findRequiredViewAsType(source, R.id.cl_channel_layout, "field 'mConstraintLayout'",
                        ConstraintLayout.class);
        target.mTvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersionName'", TextView.class);
    }

    @Override
    public void unbind() {
        AboutPage target = this.target;
        // The first call clears target, so a second unbind throws. The local copy lets the fields
        // still be nulled after the clearing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvVersion = null;
        target.mImageview = null;
        target.mAboutap = null;
        target.mPolicyTextView = null;
        target.mTitle = null;
        target.mBack = null;
        target.mRelativeLayout = null;
        target.mConstraintLayout = null;
        target.mTvVersionName = null;

        // Removing the listener drops the anonymous listener's reference to the target.
        iconView.setOnClickListener(null);
        iconView = null;


    }
}
