package com.melratec.game.main.game.playing.bridge;

import com.smgame.sdk.ad.callback.AdShowListener;

/**
 * Each event becomes an "actionShowAd-<code>" message to the game service.
 */
final class ShowAdListener implements AdShowListener {
    final AdCallbackBridge bridge;
    // Set once "2" has been reported, so the close callback doesn't report "0" afterwards
    private boolean handled;

    ShowAdListener(AdCallbackBridge bridge) {
        this.bridge = bridge;
        handled = false;
    }

    @Override
    public final void onRewarded() {
        AdCallbackBridge.sendCallback("actionShowAd", "2");
        handled = true;
    }

    @Override
    public final void onRewardedVideoClosed() {
        if (!handled) {
            AdCallbackBridge.sendCallback("actionShowAd", "0");
        }
    }

    @Override
    public final void onRewardedVideoOpened() {
        AdCallbackBridge.sendCallback("actionShowAd", "1");
    }

    /**
     * Sends the same "2" as onRewarded() but leaves handled false, so a later onRewardedVideoClosed() still sends "0".
     */
    @Override
    public final void onInterstitialClosed() {
        AdCallbackBridge.sendCallback("actionShowAd", "2");
    }

    @Override
    public final void onInterstitialOpened() {
    }
}
