package com.melratec.game.main.game.playing.bridge;

import com.smgame.sdk.ad.AdErrors;
import com.smgame.sdk.ad.callback.AdLoadListener;

/**
 * Load success reports "1"; a failure reports the error code as converted by AdErrors.toMessage.
 */
final class LoadAdListener implements AdLoadListener {
    final AdCallbackBridge bridge;

    LoadAdListener(AdCallbackBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void onFailed(int errorCode) {
        AdCallbackBridge.sendCallback("actionLoadAd", AdErrors.toMessage(errorCode));
    }

    @Override
    public final void onLoaded() {
        AdCallbackBridge.sendCallback("actionLoadAd", "1");
    }
}
