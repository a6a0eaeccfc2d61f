package com.melratec.game.ad.data;

import com.common.base.log.DebugLog;

import io.reactivex.functions.Consumer;

final class AdErrorSubscriber implements Consumer<Object> {
    AdErrorSubscriber() {
    }

    /**
     * A failed download stores nothing, so the next fetchAdConfig tries the same url again.
     */
    @Override
    public final void accept(Object obj) {
        Throwable th = (Throwable) obj;
        if (DebugLog.isDebug()) {
            String str = AdRepository.TAG;
            new StringBuilder().append(th.getMessage());
        }
    }
}
