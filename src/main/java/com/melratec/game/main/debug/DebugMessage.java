package com.melratec.game.main.debug;

import android.util.Log;

/**
 * Debug-build notes about the play service; callers check DebugLog.isEnabled() first.
 */
public final class DebugMessage {
    private static final String TAG = "DebugMessage";

    private DebugMessage() {
    }

    public static void show(String msg) {
        Log.d(TAG, msg);
    }
}
