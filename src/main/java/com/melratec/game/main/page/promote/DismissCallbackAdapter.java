/*
 * Serves as a DialogInterface dismiss listener that holds a PromoteUtils.Callback. Its onDismiss
 * runs no code, so attaching it changes nothing when a dialog is dismissed.
 */
package com.melratec.game.main.page.promote;

import android.content.DialogInterface;

public final class DismissCallbackAdapter implements DialogInterface.OnDismissListener {
    final PromoteUtils.Callback callback;

    public DismissCallbackAdapter(PromoteUtils.Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void onDismiss(DialogInterface di) {

    }
}
