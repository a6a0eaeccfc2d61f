/*
 * Forwards rewarded video callbacks to the load and show listeners that AdManager stores in its
 * package fields. It reports loads and shows tagged as rewarded video and tracks whether a load is
 * in flight. AdManager.createRewardedVideo creates one per call and installs it on the SDK's
 * rewarded video instance.
 */
package com.melratec.game.ad.network;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.melratec.game.main.game.cocos2d.ui.receiver.DismissActivityReceiver;
import com.melratec.game.main.report.AdLoadReporter;
import com.melratec.game.main.report.AdShowReporter;
import com.melratec.game.utils.DeviceUtils;
import com.smgame.sdk.ad.callback.AdLoadListener;
import com.smgame.sdk.ad.callback.AdShowListener;

public final class RewardedVideoListener implements RewardedVideoAdListener {
    private static final boolean DEBUG;
    /**
     * True from AdManager.loadRewardedVideo until the load succeeds or fails; while it is true,
     * further load requests are skipped.
     */
    boolean loading;
    private final AdShowReporter showReporter;
    private final AdLoadReporter loadReporter;
    AdShowListener showListener;
    AdLoadListener loadListener;

    static {
        DEBUG = AdManager.DEBUG;
    }

    public RewardedVideoListener(String adKey) {
        // "1" marks rewarded video ads in the reports
        this.showReporter = new AdShowReporter(adKey, "1");
        this.loadReporter = new AdLoadReporter(adKey, "1");
    }

    @Override
    public final void onRewardedVideoAdOpened() {
        if (this.showListener != null) {
            this.showListener.onRewardedVideoOpened();
        }
        this.showReporter.report("1");
    }

    @Override
    public final void onRewarded(RewardItem rewardItem) {
        // The reward item is not passed on, so the show listener only learns that a reward was
        // earned.
        if (this.showListener != null) {
            this.showListener.onRewarded();
        }
    }

    @Override
    public final void onRewardedVideoStarted() {
    }

    @Override
    public final void onRewardedVideoCompleted() {
        // Completion and close both send the dismiss broadcast, so one watched video can send it
        // twice.
        DismissActivityReceiver.sendDismissBroadcast();
        if (DEBUG) {
            DeviceUtils.log("onRewardedVideoCompleted: ");
        }
    }

    @Override
    public final void onRewardedVideoAdClosed() {
        DismissActivityReceiver.sendDismissBroadcast();
        if (showListener != null) {
            showListener.onRewardedVideoClosed();
        }
    }

    @Override
    public final void onRewardedVideoAdLoaded() {
        if (DEBUG) {
            DeviceUtils.log("++++++++++++++++++++++++++++++++++++++[激励视频]拉取成功");
        }
        if (this.loadListener != null) {
            this.loadListener.onLoaded();
        }
        loadReporter.report(0);
        // Cleared after the listener call, so a load requested from inside onLoaded still sees
        // loading as true and is skipped.
        this.loading = false;
    }

    @Override
    public final void onRewardedVideoAdFailedToLoad(int errorCode) {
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
            DeviceUtils.log("!!!!!!!!!!!!!!!!!!!!![激励视频]拉取失败: " + AdManager.getErrorDescription(errorCode));
        }
        this.loading = false;
    }

    @Override
    public final void onRewardedVideoAdLeftApplication() {
        this.showReporter.report("2");
    }
}
