package com.melratec.game.main.game.playing.bridge;

import android.text.TextUtils;

import com.common.base.log.DebugLog;
import com.melratec.game.utils.GameInfoProvider;

/**
 * H5游戏在和SDK交互时通过这个类进行触发
 */
public class AdManager {
    public static final String TAG = "c";
    public AdCallbackBridge callback;

    /**
     * Reads ClientHolder's h5Client once, at first getInstance; assigning h5Client after that does
     * not reach this bridge.
     */
    private AdManager() {
        com.smgame.sdk.h5platform.client.d_2 client = ClientHolder.getInstance().h5Client;
        this.callback = new AdCallbackBridge(client);
    }

    public static AdManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static AdManager INSTANCE = new AdManager();
    }

    // Ad
    public final void showAd(String adType, String placement) {
        AdCallbackBridge bridge = callback;
        if (TextUtils.isEmpty(placement)) {
            placement = "default";
        }
        // With no client, nothing is shown and no ShowAdListener exists, so the game never gets an
        // "actionShowAd" reply.
        if (bridge.client != null) {
            bridge.client.showAd(adType, placement, new ShowAdListener(bridge));
        }
    }

    // Configurations

    public static void reportDebugA() {
        DebugLog.isEnabled();
    }

    public static void reportDebugB() {
        DebugLog.isEnabled();
    }

    public static void reportDebugC() {
        DebugLog.isEnabled();
    }

    public static String getSessionId() {
        return GameInfoProvider.getInstance().getSessionKey();
    }

    public static void noOp() {

    }

    public static String getDefaultValue() {
        return "";
    }
}
