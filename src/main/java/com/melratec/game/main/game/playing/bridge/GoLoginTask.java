/*
 * Runnable, built by AdManager.createKillProcessTask, that reopens MainActivity with the
 * "enter_main_through_promote_page" extra and then calls PlayingServiceManager.notifyGameFinished.
 */
package com.melratec.game.main.game.playing.bridge;

import android.content.Intent;

import com.melratec.game.MainActivity;
import com.melratec.game.main.app.MelraTecApplication;

final class GoLoginTask implements Runnable {
    final AdManager adManager;

    GoLoginTask(AdManager adManager) {
        this.adManager = adManager;
    }

    public final void run() {
        Intent intent = new Intent();
        intent.setClass(MelraTecApplication.getInstance(), MainActivity.class);
        intent.putExtra("enter_main_through_promote_page", "");
        MainActivity.startSafely(intent);
        PlayingServiceManager.getInstance().notifyGameFinished();
    }
}
