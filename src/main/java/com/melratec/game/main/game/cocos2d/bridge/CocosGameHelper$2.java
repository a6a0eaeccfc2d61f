package com.melratec.game.main.game.cocos2d.bridge;

import com.core.base.log.DebugLog;
import com.melratec.game.jsbridge.JavaHandler;

/**
 * Bridge callback that logs, then forwards to the destroy callback; a null callback is skipped.
 */
public final class CocosGameHelper$2 implements JavaHandler.Callback {
    final CocosGameHelper val$helper;
    final CocosGameHelper.DestroyCallback val$callback;

    public CocosGameHelper$2(CocosGameHelper helper, CocosGameHelper.DestroyCallback callback) {
        val$helper = helper;
        val$callback = callback;
    }

    @Override
    public final void invoke() {
        DebugLog.logInfo();
        if (val$callback != null)
            val$callback.onDestroy();
    }
}
