package com.melratec.game.main.debug;

import com.common.base.log.DebugLog;

/**
 * Debug-build notes about the play service; callers check DebugLog.isEnabled() first.
 */
public final class DebugMessage {
    private static final String TAG = "DebugMessage";

    private DebugMessage() {
    }

    public static void show(String msg) {
        DebugLog.log(TAG, msg);
    }
}
