/*
 * Helpers for home-screen shortcuts and process state. hasShortcut looks up pinned shortcuts by
 * id, isAppInForeground inspects running processes, and PinShortcutTask requests a pin and then
 * stops ShortCutForegroundService.
 */
package com.melratec.game.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;

import com.melratec.game.main.service.ShortCutForegroundService;

import java.util.List;

public final class ShortcutUtils {

    private ShortcutUtils() {
    }

    /**
     * Only pinned shortcuts are known to the system from API 26; below that this is always false.
     */
    public static boolean hasShortcut(Context context, String id) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        // Ids are compared exactly, and id must not be null.
        for (ShortcutInfo info : manager.getPinnedShortcuts()) {
            if (id.equals(info.getId())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // getRunningAppProcesses may return null, and that counts as not in the foreground.
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only a process named exactly like the package is checked, and the first match
            // decides. A process named with a ":" suffix never matches.
            if (packageName.equals(process.processName)) {
                // Lesser importance levels, such as IMPORTANCE_VISIBLE, return false.
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * Requests the pin from a background thread while ShortCutForegroundService keeps the app in
     * the foreground, and stops the service once the request is made.
     */
    public static final class PinShortcutTask implements Runnable {
        private final Context context;
        private final ShortcutInfoCompat info;

        public PinShortcutTask(Context context, ShortcutInfoCompat info) {
            this.context = context;
            this.info = info;
        }

        @Override
        public void run() {
            try {
                // No callback IntentSender is passed, so no result of the pin request comes back
                // here.
                ShortcutManagerCompat.requestPinShortcut(context, info, null);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } finally {
                // Placed in finally so the foreground service is stopped whether the request
                // succeeded or threw.
                ShortCutForegroundService.stop(context);
            }
        }
    }
}
