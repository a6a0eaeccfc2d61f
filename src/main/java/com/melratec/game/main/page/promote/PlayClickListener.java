/*
 * Dismisses the ShadowGuideDialog before forwarding the click to an optional listener, so dismiss
 * has already been called when that handler runs; a null listener only dismisses.
 */
package com.melratec.game.main.page.promote;

import android.view.View;

/**
 * 点击后关闭弹窗并转发点击事件
 */
public final class PlayClickListener implements View.OnClickListener {

    final ShadowGuideDialog dialog;
    final View.OnClickListener listener;

    public PlayClickListener(ShadowGuideDialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
