package com.melratec.game.main.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melratec.game.main.navigation.PageState;

/**
 * One screen: its layout is inflated into the shared page container on init and shown while the
 * page is on top of the page stack.
 */
public abstract class BasePage {
    private final ViewGroup parent;
    protected View view;
    private Unbinder unbinder;

    public BasePage(ViewGroup parent) {
        this.parent = parent;
    }

    protected abstract int getLayoutId();

    /**
     * Inflates and binds the layout once; later calls do nothing.
     */
    public void init() {
        if (view != null) {
            return;
        }
        view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        view.setVisibility(View.GONE);
        parent.addView(view);
        unbinder = ButterKnife.bind(this, view);
        onInit();
    }

    public void onInit() {
    }

    public void show() {
        view.setVisibility(View.VISIBLE);
        view.bringToFront();
        updateStatusBar(true, null);
    }

    public void hide() {
        view.setVisibility(View.GONE);
    }

    /**
     * Hands the page the state it is shown with.
     */
    public void setPageState(PageState state) {
        onAttach(state);
    }

    public void onAttach(PageState state) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Called when the page leaves the page stack.
     */
    public void onRelease() {
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onHomePressed() {
    }

    public Context getContext() {
        return parent.getContext();
    }

    protected void updateStatusBar(boolean translucent, Drawable background) {
        Context context = parent.getContext();
        if (context instanceof Activity) {
            if (translucent) {
                ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
        if (background != null) {
            view.setBackground(background);
        }
    }
}
