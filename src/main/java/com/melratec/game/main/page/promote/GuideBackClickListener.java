/*
 * GuideRunnable stores this as HomeAlertDialog.cancelClickListener, so it runs when the home key
 * closes the guide. It logs and reports StatReporter codes 4 and 1. The view it receives is null
 * there and is not read.
 */
package com.melratec.game.main.page.promote;

import android.view.View;

import com.common.base.log.DebugLog;
import com.melratec.game.main.stat.StatReporter;

final class GuideBackClickListener implements View.OnClickListener {

    final GuideRunnable outer;

    GuideBackClickListener(GuideRunnable outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(View v) {
        DebugLog.log();
        new StatReporter((byte) 4, (byte) 1).report();
    }
}
