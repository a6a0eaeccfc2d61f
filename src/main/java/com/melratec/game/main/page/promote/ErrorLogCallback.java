package com.melratec.game.main.page.promote;

import com.common.debug.log.DebugLog;

/**
 * Accepts a value of any type and only logs an error. The value is not used.
 */
public final class ErrorLogCallback implements d.a.d.d_2 {
    @Override
    public final void a(Object o) {
        DebugLog.logError();
    }
}
