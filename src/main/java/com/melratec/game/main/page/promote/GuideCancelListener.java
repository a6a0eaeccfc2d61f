/*
 * GuideRunnable attaches this as the guide dialog's cancel listener. Its onCancel runs no code, so
 * cancelling triggers nothing here.
 */
package com.melratec.game.main.page.promote;

import android.content.DialogInterface;

final class GuideCancelListener implements DialogInterface.OnCancelListener {
    final GuideRunnable outer;

    GuideCancelListener(GuideRunnable outer) {
        this.outer = outer;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
    }
}
