/*
 * Declares an ad provider keyed by a string, with a readiness check, init and lifecycle hooks, and
 * per-key load and show listeners.
 */
package com.melratec.game.ad.network;

import com.smgame.sdk.ad.callback.AdLoadListener;
import com.smgame.sdk.ad.callback.AdShowListener;

public interface AdCallback {
    boolean isReady(String str);

    void init();

    void onResume();

    void onDestroy();

    void setLoadListener(String str, AdLoadListener listener);

    void setShowListener(String str, AdShowListener listener);
}
