/*
 * Forwards interstitial callbacks from Google Mobile Ads to the load and show listeners that
 * AdManager stores in its package fields. It also reports loads and shows tagged as interstitial.
 * AdManager.createInterstitial attaches one instance per InterstitialAd, and the stored listeners
 * stay until the next load or show replaces them.
 */
package com.melratec.game.ad.network;

import com.google.android.gms.ads.AdListener;
import com.melratec.game.main.game.cocos2d.ui.receiver.DismissActivityReceiver;
import com.melratec.game.main.report.AdLoadReporter;
import com.melratec.game.main.report.AdShowReporter;
import com.melratec.game.utils.DeviceUtils;
import com.smgame.sdk.ad.callback.AdLoadListener;
import com.smgame.sdk.ad.callback.AdShowListener;

public final class InterstitialListener extends AdListener {
    private static final boolean DEBUG;

    static {
        DEBUG = AdManager.DEBUG;
    }

    AdShowListener showListener;
    AdLoadListener loadListener;
    private final AdShowReporter showReporter;
    private final AdLoadReporter loadReporter;

    public InterstitialListener(String adKey) {
        // "2" marks interstitial ads in the reports
        this.showReporter = new AdShowReporter(adKey, "2");
        this.loadReporter = new AdLoadReporter(adKey, "2");
    }

    @Override
    public final void onAdClosed() {
        // The dismiss broadcast goes out before the show listener is told, and it is sent even
        // when no show listener is set.
        DismissActivityReceiver.sendDismissBroadcast();
        if (this.showListener != null) {
            this.showListener.onInterstitialClosed();
        }
    }

    @Override
    public final void onAdClicked() {
        super.onAdClicked();
        if (DEBUG) {
            DeviceUtils.log("插屏点击");
        }
    }

    @Override
    public final void onAdOpened() {
        if (this.showListener != null) {
            this.showListener.onInterstitialOpened();
        }
        // Show reports use "1" for an open and "2" for leaving the app.
        this.showReporter.report("1");
    }

    @Override
    public final void onAdLoaded() {
        if (DEBUG) {
            DeviceUtils.log("++++++++++++++++++++++++++++++++++++++[插屏]拉取成功");
        }
        if (this.loadListener != null) {
            this.loadListener.onLoaded();
        }
        this.loadReporter.report(0);
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        if (this.loadListener != null) {
            // network errors are passed on as 1001
            if (2 == errorCode) {
                this.loadListener.onFailed(1001);
            } else {
                this.loadListener.onFailed(errorCode);
            }
        }
        // 0 is reserved for a successful load
        this.loadReporter.report(errorCode + 1);
        if (DEBUG) {
            DeviceUtils.log("!!!!!!!!!!!!!!!!!!!!![插屏]拉取失败: " + AdManager.getErrorDescription(errorCode));
        }
    }

    @Override
    public final void onAdLeftApplication() {
        super.onAdLeftApplication();
        this.showReporter.report("2");
        if (DEBUG) {
            DeviceUtils.log("[插屏]onAdLeftApplication");
        }
    }
}
