/*
 * Runnable that sends the user back to MainActivity, choosing the main page when DeviceUtils
 * reports a login and the promote page otherwise, then calls notifyGameFinished.
 */
package com.melratec.game.main.game.playing.bridge;

import android.content.Intent;

import com.melratec.game.MainActivity;
import com.melratec.game.main.app.MelraTecApplication;
import com.melratec.game.utils.DeviceUtils;

final class GoHomeTask implements Runnable {
    final AdManager adManager;

    GoHomeTask(AdManager adManager) {
        this.adManager = adManager;
    }

    public final void run() {
        Intent intent = new Intent();
        intent.setClass(MelraTecApplication.getInstance(), MainActivity.class);
        if (DeviceUtils.isLoggedIn()) {
            // The value is left empty in both branches; only the key differs between them.
            intent.putExtra("enter_main_page", "");
        } else {
            intent.putExtra("enter_promote_page", "");
        }

        MainActivity.startSafely(intent);
        PlayingServiceManager.getInstance().notifyGameFinished();
    }
}
