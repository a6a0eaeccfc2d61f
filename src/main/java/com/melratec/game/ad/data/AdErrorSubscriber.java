/*
 * Absorbs download errors, so a failed download leaves the stored ad content and url unchanged and
 * no refresh runs.
 */
package com.melratec.game.ad.data;

import com.common.base.log.DebugLog;

import io.reactivex.functions.Consumer;

final class AdErrorSubscriber implements Consumer<Throwable> {
    AdErrorSubscriber() {
    }

    @Override
    public final void accept(Throwable th) {
        if (DebugLog.isDebug()) {
            new StringBuilder().append(th.getMessage());
        }
    }
}
