/*
 * RxJava consumer that ignores the value it receives and logs an error through DebugLog for each
 * call.
 */
package com.melratec.game.main.page.promote;

import com.common.base.log.DebugLog;

import io.reactivex.functions.Consumer;

public final class ErrorLogCallback implements Consumer {
    @Override
    public final void accept(Object o) {
        DebugLog.logError();
    }
}
