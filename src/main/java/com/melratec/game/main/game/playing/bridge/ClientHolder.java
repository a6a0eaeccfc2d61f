/*
 * Process-wide singleton whose public h5Client field starts null; nothing in this class sets it,
 * and AdManager's constructor reads it once to build its AdCallbackBridge.
 */
package com.melratec.game.main.game.playing.bridge;

import com.smgame.sdk.h5platform.client.AdProvider;

/**
 * Holds the H5 platform client used for ads.
 */
public class ClientHolder {
    public static final String TAG = "a";
    public AdProvider h5Client;

    private static final class InstanceHolder {
        private static ClientHolder INSTANCE = new ClientHolder();
    }

    private ClientHolder() {
    }

    public static ClientHolder getInstance() {
        return InstanceHolder.INSTANCE;
    }
}
