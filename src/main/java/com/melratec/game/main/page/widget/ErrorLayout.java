/*
 * Overlay for a list's loading and failure states, built in code rather than from XML. It holds a
 * full-size retry text and a centred progress spinner. The spinner starts visible and the retry
 * text hidden, and showErrorView swaps them. startLoading only shows the spinner again; it does
 * not hide the retry text.
 */
package com.melratec.game.main.page.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melratec.game.whitecells.R;

/**
 * Covers a list while it loads (loadingView) or after loading failed (errorView, which takes the
 * retry click).
 */
public class ErrorLayout extends FrameLayout {
    public final View errorView;
    public final LoadingView loadingView;

    public ErrorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView error = new TextView(context);
        // These ids let callers find the retry text and the spinner inside the layout, for example
        // to attach the retry click.
        error.setId(R.id.error_layout_retry);
        error.setText(R.string.error_layout_retry);
        error.setGravity(Gravity.CENTER);
        error.setVisibility(View.GONE);
        errorView = error;
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadingView = new LoadingView(context);
        // The spinner is added after the error text, so it is drawn on top of it.
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void showErrorView() {
        loadingView.stopLoading();
        errorView.setVisibility(View.VISIBLE);
    }

    public static class LoadingView extends ProgressBar {
        public LoadingView(Context context) {
            super(context);
            setId(R.id.error_layout_loading);
        }

        public void startLoading() {
            setVisibility(View.VISIBLE);
        }

        public void stopLoading() {
            setVisibility(View.GONE);
        }
    }
}
