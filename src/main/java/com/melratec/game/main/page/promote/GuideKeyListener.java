/*
 * Key listener on the guide dialog. It logs every key event and reports a statistic when the back
 * key is released.
 */
package com.melratec.game.main.page.promote;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.common.base.log.DebugLog;
import com.melratec.game.main.stat.StatReporter;

final class GuideKeyListener implements DialogInterface.OnKeyListener {
    final GuideRunnable outer;

    GuideKeyListener(GuideRunnable outer) {
        this.outer = outer;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent keyEvent) {
        new StringBuilder("onKey:").append(keyCode).append(" keyEvent=").append(keyEvent.getAction());
        DebugLog.log();
        // Only ACTION_UP is counted. A single back press delivers both a down and an up event, so
        // it reports once.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            // 点击返回键
            new StatReporter((byte) 3, (byte) 1).report();
        }
        // Returning false leaves the key unconsumed, so the dialog still applies its default back
        // handling.
        return false;
    }
}
