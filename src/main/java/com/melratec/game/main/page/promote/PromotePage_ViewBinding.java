/*
 * Binds PromotePage's view fields and click handlers to views found in a source layout, in
 * ButterKnife's Unbinder style. The constructor looks up each required view by id, casts it to the
 * field's type where needed and stores it on the target. For each clickable view it also keeps a
 * private reference and sets a DebouncingOnClickListener that calls the matching PromotePage
 * method. unbind reverses all of this: it nulls the target's fields, removes every listener it set
 * and drops its own references, and it may run only once.
 */
package com.melratec.game.main.page.promote;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melratec.game.whitecells.R;
import com.melratec.game.widget.PromoteHotPendant;

public class PromotePage_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. unbind uses null to detect a second call.
     */
    private PromotePage target;
    /**
     * These nine references are the views given listeners. titleMenuView has no matching field on
     * the target, so it is the only handle unbind has on that view.
     */
    private View playBtnView;
    private View style1GroupView;
    private View style2GroupView;
    private View hotPendantView;
    private View musicBtnView;
    private View clearIconView;
    private View downloadView;
    private View clearCacheView;
    private View titleMenuView;

    public PromotePage_ViewBinding(final PromotePage target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with an exception when the id is missing from source or the
        // view has another class. The description string names the field in the error message.
        target.mDrawerLy = Utils.findRequiredViewAsType(source, R.id.main_drawer, "field 'mDrawerLy'", DrawerLayout.class);
        target.mLeftDrawerLy = Utils.findRequiredViewAsType(source, R.id.left_drawer, "field 'mLeftDrawerLy'", LinearLayout.class);
        // Kept as a plain View, so there is no type check on the status bar view.
        target.mStatusBarView = Utils.findRequiredView(source, R.id.main_status_view, "field 'mStatusBarView'");
        // When a view backs both a field and a handler, one findRequiredView lookup serves both,
        // and castView then checks the type for the field.
        view = Utils.findRequiredView(source, R.id.home_btn_play, "field 'mPlayBtn' and method 'onClickPlay'");
        target.mPlayBtn = Utils.castView(view, R.id.home_btn_play, "field 'mPlayBtn'", Button.class);
        playBtnView = view;
        // DebouncingOnClickListener drops clicks that arrive before its posted re-enable runs, so
        // a rapid double tap calls onClickPlay once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClickPlay();
            }
        });

        view = Utils.findRequiredView(source, R.id.style1_group, "field 'mStyle1Group' and method 'onClickStyle1'");
        target.mStyle1Group = Utils.castView(view, R.id.style1_group, "field 'mStyle1Group'", ViewGroup.class);
        style1GroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClickStyle1();
            }
        });

        view = Utils.findRequiredView(source, R.id.style2_group, "field 'mStyle2Group' and method 'onClickStyle2'");
        target.mStyle2Group = Utils.castView(view, R.id.style2_group, "field 'mStyle2Group'", ViewGroup.class);
        style2GroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClickStyle2();
            }
        });

        // castView fails unless the view under hot_pendant is a PromoteHotPendant.
        view = Utils.findRequiredView(source, R.id.hot_pendant, "field 'mHotPendant' and method 'onClickHotPendant'");
        target.mHotPendant = Utils.castView(view, R.id.hot_pendant, "field 'mHotPendant'", PromoteHotPendant.class);
        hotPendantView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClickHotPendant();
            }
        });

        // mHomeTv has no handler, so it gets neither a listener nor a private reference.
        target.mHomeTv = Utils.findRequiredViewAsType(source, R.id.home_btn_home_tv, "field 'mHomeTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_music, "field 'mBtnMusic' and method 'onClickMusic'");
        target.mBtnMusic = Utils.castView(view, R.id.btn_music, "field 'mBtnMusic'", ImageView.class);
        musicBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                // onClickMusic, onClickClear, onClickDownloadZip, onClickClearCache and onClick
                // receive the tapped view. The other handlers take no argument.
                target.onClickMusic(v);
            }
        });

        target.mHomeImg = Utils.findRequiredViewAsType(source, R.id.home_img, "field 'mHomeImg'", ImageView.class);
        target.mHomeImgLogo = Utils.findRequiredViewAsType(source, R.id.home_img_logo, "field 'mHomeImgLogo'", ImageView.class);
        // Stored as a plain View with no cast.
        target.mLLSdkAdView = Utils.findRequiredView(source, R.id.ll_ad_test, "field 'mLLSdkAdView'");
        // The view under tv_clear must be an ImageView, or castView fails.
        view = Utils.findRequiredView(source, R.id.tv_clear, "field 'mIvClear' and method 'onClickClear'");
        target.mIvClear = Utils.castView(view, R.id.tv_clear, "field 'mIvClear'", ImageView.class);
        clearIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClickClear(v);
            }
        });

        target.mEdUrl = Utils.findRequiredViewAsType(source, R.id.ed_url, "field 'mEdUrl'", EditText.class);
        // mDownloadView and mClearCacheView are plain Views, so the found view is stored without
        // castView.
        view = Utils.findRequiredView(source, R.id.btn_download, "field 'mDownloadView' and method 'onClickDownloadZip'");
        target.mDownloadView = view;
        downloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClickDownloadZip(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_clear, "field 'mClearCacheView' and method 'onClickClearCache'");
        target.mClearCacheView = view;
        clearCacheView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClickClearCache(v);
            }
        });

        // title_menu binds only a handler and no field, so later it is reachable only through
        // titleMenuView.
        view = Utils.findRequiredView(source, R.id.title_menu, "method 'onClick'");
        titleMenuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public final void unbind() {
        PromotePage target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared first, so any later unbind call throws even if something below fails.
        this.target = null;

        // Every field the constructor assigned is reset, so the page drops its references to the
        // views.
        target.mDrawerLy = null;
        target.mLeftDrawerLy = null;
        target.mStatusBarView = null;
        target.mPlayBtn = null;
        target.mStyle1Group = null;
        target.mStyle2Group = null;
        target.mHotPendant = null;
        target.mHomeTv = null;
        target.mBtnMusic = null;
        target.mHomeImg = null;
        target.mHomeImgLogo = null;
        target.mLLSdkAdView = null;
        target.mIvClear = null;
        target.mEdUrl = null;
        target.mDownloadView = null;
        target.mClearCacheView = null;

        // Each listener is removed before its reference is dropped, so the views stop calling into
        // the old target.
        playBtnView.setOnClickListener(null);
        playBtnView = null;
        style1GroupView.setOnClickListener(null);
        style1GroupView = null;
        style2GroupView.setOnClickListener(null);
        style2GroupView = null;
        hotPendantView.setOnClickListener(null);
        hotPendantView = null;
        musicBtnView.setOnClickListener(null);
        musicBtnView = null;
        clearIconView.setOnClickListener(null);
        clearIconView = null;
        downloadView.setOnClickListener(null);
        downloadView = null;
        clearCacheView.setOnClickListener(null);
        clearCacheView = null;
        titleMenuView.setOnClickListener(null);
        titleMenuView = null;
    }
}
