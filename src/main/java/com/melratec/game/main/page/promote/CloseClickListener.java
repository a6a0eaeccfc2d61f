/*
 * Click handler that dismisses a ShadowGuideDialog and then forwards the same view to an optional
 * second listener; with a null listener the click only closes the dialog.
 */
package com.melratec.game.main.page.promote;

import android.view.View;

/**
 * 按钮点击监听
 */
public final class CloseClickListener implements View.OnClickListener {
    final ShadowGuideDialog dialog;
    final View.OnClickListener listener;

    public CloseClickListener(ShadowGuideDialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        if ( listener != null) {
            listener.onClick(v);
        }
    }
}
