/*
 * Handles the guide dialog's close button after HomeAlertDialog has dismissed it. It reports codes
 * 3 and 1, the same codes GuideKeyListener sends for the back key.
 */
package com.melratec.game.main.page.promote;

import android.view.View;

import com.melratec.game.main.stat.StatReporter;

final class GuideLaterClickListener implements View.OnClickListener {
    final GuideRunnable outer;

    GuideLaterClickListener(GuideRunnable outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(View v) {
        new StatReporter((byte) 3, (byte) 1).report();
    }
}
