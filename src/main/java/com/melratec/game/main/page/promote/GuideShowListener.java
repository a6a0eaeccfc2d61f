package com.melratec.game.main.page.promote;

import android.content.DialogInterface;

import com.melratec.game.main.stat.StatReporter;

final class GuideShowListener implements DialogInterface.OnShowListener {
    final GuideRunnable outer;
    final HomeAlertDialog dialog;

    GuideShowListener(GuideRunnable outer, HomeAlertDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    /**
     * Clears the pending-guide flag only once the dialog is really on screen, then passes the
     * inner CommonDialog to the callback.
     */
    @Override
    public final void onShow(DialogInterface di) {
        PromotePrefs.setHasPendingBeautyGuide(false);
        outer.outer.callback.bindDialog(dialog.dialog);
        new StatReporter((byte) 1, (byte) 1).report();
    }
}
