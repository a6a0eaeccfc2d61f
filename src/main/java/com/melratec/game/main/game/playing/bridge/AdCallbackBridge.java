/*
 * Relays ad results back to the bound game-playing service. A listener calls sendCallback with an
 * action and a result; these are joined into one string and sent as an "onCallback" message
 * through PlayingServiceManager once the service is connected. The AdProvider held here is the one
 * AdManager uses to show ads.
 */
package com.melratec.game.main.game.playing.bridge;

import android.os.RemoteException;

import com.smgame.sdk.h5platform.client.AdProvider;

/**
 * H5游戏在和SDK交互时通过这个类进行回调
 */
public final class AdCallbackBridge {
    public AdProvider adProvider;

    public AdCallbackBridge(AdProvider adProvider) {
        this.adProvider = adProvider;
    }

    LoadAdListener createLoadAdListener() {
        return new LoadAdListener(this);
    }

    static void sendCallback(final String action, final String result) {
        final PlayingServiceManager manager = PlayingServiceManager.getInstance();
        // For example, action "actionLoadAd" with result "1" gives "actionLoadAd-1".
        final String message = action + "-" + result;
        // Runs at once when connected; otherwise a bind starts and a polling thread runs this
        // later, so delivery may happen after sendCallback has returned.
        manager.runWhenConnected(new Runnable() {
            @Override
            public void run() {
                if (manager.remoteService != null) {
                    if (manager.remoteService != null) {
                        try {
                            // The callback is registered again before each send; a RemoteException
                            // here is printed and the send still goes ahead.
                            manager.remoteService.registerCallback(manager.callback);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        manager.remoteService.sendMessage("onCallback", message);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
