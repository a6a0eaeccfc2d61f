/*
 * Reports that no ad is ever available, and ignores load, show and game-activity lifecycle calls.
 * As a result, no ad listener it receives is ever called.
 */
package com.melratec.game.main.game.sdk;

import com.smgame.sdk.ad.callback.AdLoadListener;
import com.smgame.sdk.ad.callback.AdShowListener;
import com.smgame.sdk.h5platform.client.AdProvider;

/**
 * 广告内容提供者 全部是空实现 不会执行广告显示及后续回调
 */

public final class NoOpAdProvider implements AdProvider {

    @Override
    public void onInitialize(String unitId, String adPlatform){}

    @Override
    public void loadAd(String unitId, String adPlatform, AdLoadListener listener) {}

    @Override
    public void showAd(String unitId, String adPlatform, AdShowListener listener) {}

    @Override
    public boolean hasAd(String unitId, String adPlatform) {
        // Returns false for every unit id and platform, whatever was requested before.
        return false;
    }

    @Override
    public void onGameActivityResume() {

    }

    @Override
    public void onGameActivityPause() {

    }

    @Override
    public void onGameActivityDestroy() {

    }
}
