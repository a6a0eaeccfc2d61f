/*
 * Handles the guide dialog's play button. HomeAlertDialog dismisses the dialog first, then this
 * calls onConfirm on BeautyGuideCallback's Callback and reports codes 2 and 1.
 */
package com.melratec.game.main.page.promote;

import android.view.View;

import com.melratec.game.main.stat.StatReporter;

final class GuideConfirmClickListener implements View.OnClickListener {
    final GuideRunnable outer;

    GuideConfirmClickListener(GuideRunnable outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(View v) {
        outer.outer.callback.onConfirm();
        new StatReporter((byte) 2, (byte) 1).report();
    }
}
