package com.melratec.game.main.game.playing.bridge;

import com.smgame.sdk.a.a.j;

/**
 * Each event becomes an "actionShowAd-<code>" message to the game service.
 */
final class ShowAdListener implements j {
    final AdCallbackBridge bridge;
    // Set once "2" has been reported, so the close callback doesn't report "0" afterwards
    private boolean handled;

    ShowAdListener(AdCallbackBridge bridge) {
        this.bridge = bridge;
        handled = false;
    }

    @Override
    public final void a() {
        AdCallbackBridge.sendCallback("actionShowAd", "2");
        handled = true;
    }

    @Override
    public final void c() {
        if (!handled) {
            AdCallbackBridge.sendCallback("actionShowAd", "0");
        }
    }

    @Override
    public final void b() {
        AdCallbackBridge.sendCallback("actionShowAd", "1");
    }

    /**
     * Sends the same "2" as a() but leaves handled false, so a later c() still sends "0".
     */
    @Override
    public final void d() {
        AdCallbackBridge.sendCallback("actionShowAd", "2");
    }

    @Override
    public final void e() {
    }
}
