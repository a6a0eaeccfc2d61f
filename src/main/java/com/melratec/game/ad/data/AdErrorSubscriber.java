package com.melratec.game.ad.data;

import com.common.base.log.DebugLog;

import d.a.d.d_2;

final class AdErrorSubscriber implements d_2 {
    AdErrorSubscriber() {
    }

    /**
     * A failed download stores nothing, so the next fetchAdConfig tries the same url again.
     */
    @Override
    public final void a(Object obj) {
        Throwable th = (Throwable) obj;
        if (DebugLog.isDebug()) {
            String str = AdRepository.TAG;
            new StringBuilder().append(th.getMessage());
        }
    }
}
