package com.melratec.game.main.log;

import android.util.Log;

/**
 * A log line that shows in every build, unlike DebugLog.
 */
public final class AppLog {
    private static final String TAG = "MelraTec";

    private AppLog() {
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
