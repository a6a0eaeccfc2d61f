/*
 * Forwards a view click to PromoteUtils.Callback.onConfirm. A null callback makes onClick throw
 * NullPointerException.
 */
package com.melratec.game.main.page.promote;

import android.view.View;

public final class ConfirmClickAdapter implements View.OnClickListener {
    final PromoteUtils.Callback callback;

    public ConfirmClickAdapter(PromoteUtils.Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        callback.onConfirm();
    }
}
