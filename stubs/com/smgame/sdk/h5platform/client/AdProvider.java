// Stand-in for the H5 game SDK's ad provider interface: the host app supplies the ads that H5 and Cocos games ask for.
package com.smgame.sdk.h5platform.client;

import com.smgame.sdk.ad.callback.AdLoadListener;
import com.smgame.sdk.ad.callback.AdShowListener;

public interface AdProvider {
    void onInitialize(String unitId, String adPlatform);

    void loadAd(String unitId, String adPlatform, AdLoadListener listener);

    void showAd(String unitId, String adPlatform, AdShowListener listener);

    boolean hasAd(String unitId, String adPlatform);

    void onGameActivityResume();

    void onGameActivityPause();

    void onGameActivityDestroy();
}
