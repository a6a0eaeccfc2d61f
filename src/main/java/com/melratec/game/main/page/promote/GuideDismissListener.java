/*
 * GuideRunnable passes this as the dismiss listener. HomeAlertDialog's wrapper unregisters the
 * home key receiver before calling this empty onDismiss.
 */
package com.melratec.game.main.page.promote;

import android.content.DialogInterface;

final class GuideDismissListener implements DialogInterface.OnDismissListener {
    final GuideRunnable outer;

    GuideDismissListener(GuideRunnable outer) {
        this.outer = outer;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
    }
}
