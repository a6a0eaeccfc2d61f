/*
 * Static helpers over the Google Mobile Ads SDK for interstitial and rewarded video ads, with ad
 * unit ids read from string resources. The create methods attach an InterstitialListener or a
 * RewardedVideoListener that carries the reporters. Later, the load and show methods put the
 * caller's listener into that attached listener just before calling the SDK, so SDK callbacks
 * reach the current caller. adGameId is a lazily filled static cache shared by all callers.
 */
package com.melratec.game.ad.network;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.common.base.log.DebugLog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.melratec.game.main.app.MelraTecApplication;
import com.melratec.game.utils.DeviceUtils;
import com.melratec.game.whitecells.R;
import com.smgame.sdk.ad.callback.AdLoadListener;
import com.smgame.sdk.ad.callback.AdShowListener;

public final class AdManager {
    public static final boolean DEBUG;
    public static String adGameId;

    static {
        // Read once when the class loads; both listener classes copy this value in their own
        // static blocks.
        DEBUG = DebugLog.isDebug();
    }

    /**
     * Initializes the SDK only when both the interstitial id and the rewarded video id are set. If
     * either resource is "-", it returns false and does not initialize.
     */
    public static boolean init(Context context) {
        String interstitialId = getInterstitialId(context);
        String rewardVideoId = getRewardVideoId(context);
        if (interstitialId == null || rewardVideoId == null) {
            return false;
        }
        MobileAds.initialize(context, getAppId(context));
        return true;
    }

    /**
     * Reads the app id from the manifest meta-data, and returns null when the key is absent or the
     * package lookup fails.
     */
    private static String getAppId(Context context) {
        try {
            // Without GET_META_DATA, metaData is null.
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                return applicationInfo.metaData.getString("com.google.android.gms.ads.APPLICATION_ID");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getInterstitialId(Context context) {
        String string = context.getResources().getString(R.string.admob_interstitial_id);
        return isEmptyId(string) ? null : string;
    }

    public static String getRewardVideoId(Context context) {
        String string = context.getResources().getString(R.string.admob_reward_video_id);
        return isEmptyId(string) ? null : string;
    }

    public static String getChannelInterstitialId() {
        // Unlike the two ids above, the channel ids are read through the application instance
        // rather than through a passed context.
        String string = MelraTecApplication.getInstance().getString(R.string.admob_channel_interstitial_id);
        return isEmptyId(string) ? null : string;
    }

    public static String getChannelRewardVideoId() {
        String string = MelraTecApplication.getInstance().getString(R.string.admob_channel_reward_video_channel_id);
        return isEmptyId(string) ? null : string;
    }

    /**
     * Returns true only when ads are enabled and gameId equals the ad_game_id resource; a resource
     * of "123" matches only the gameId "123". The resource is cached in adGameId on first use, and
     * is read again on each call while it stays empty.
     */
    public static boolean isOwnGameId(String gameId) {
        if (DeviceUtils.isAdDisabled() || TextUtils.isEmpty(gameId)) {
            return false;
        }
        if (TextUtils.isEmpty(adGameId)) {
            adGameId = MelraTecApplication.getInstance().getString(R.string.ad_game_id);
        }
        if (gameId.equals(adGameId)) {
            return true;
        }
        return false;
    }

    // "-" in the resources means the id is not configured
    public static boolean isEmptyId(String id) {
        return id == null || TextUtils.equals("-", id);
    }

    /**
     * adKey goes to the reporters. The listener must be an
     * InterstitialListener because the load and show helpers cast getAdListener() to it.
     */
    public static InterstitialAd createInterstitial(Context context, String adKey, String adUnitId) {
        InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.setAdListener(new InterstitialListener(adKey));
        return interstitialAd;
    }

    public static boolean isInterstitialLoaded(InterstitialAd interstitialAd) {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    public static void loadInterstitial(InterstitialAd interstitialAd, AdLoadListener listener) {
        // A null ad is ignored. A load starts only when the ad is neither loaded nor loading;
        // otherwise the call only logs in debug builds, and the earlier load listener stays in
        // place.
        if (interstitialAd != null) {
            if (!interstitialAd.isLoaded()) {
                if (!interstitialAd.isLoading()) {
                    ((InterstitialListener) interstitialAd.getAdListener()).loadListener = listener;
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    if (DEBUG) {
                        DeviceUtils.log("==============================开始拉取[插屏]");
                    }
                } else if (DEBUG) {
                    DeviceUtils.log("------------------------------------------有正在拉取[插屏] 不在加载");
                }
            } else if (DEBUG) {
                DeviceUtils.log("------------------------------------------有未过期或正在拉取[插屏] 不在加载");
            }
        }
    }

    public static void showInterstitial(InterstitialAd interstitialAd, AdShowListener listener) {
        if (interstitialAd != null) {
            ((InterstitialListener) interstitialAd.getAdListener()).showListener = listener;
            interstitialAd.show();
        }
    }

    public static RewardedVideoAd createRewardedVideo(Activity activity, String adKey) {
        // Each call installs a new listener on the returned instance, with its loading flag false
        // and no load or show listener.
        RewardedVideoAd rewardedVideoAdInstance = MobileAds.getRewardedVideoAdInstance(activity);
        rewardedVideoAdInstance.setRewardedVideoAdListener(new RewardedVideoListener(adKey));
        return rewardedVideoAdInstance;
    }

    public static boolean isRewardedVideoLoaded(RewardedVideoAd rewardedVideoAd) {
        return rewardedVideoAd != null && rewardedVideoAd.isLoaded();
    }

    public static void loadRewardedVideo(RewardedVideoAd rewardedVideoAd, AdLoadListener listener, String adUnitId) {
        // In-flight loads are tracked by the listener's loading flag, which is set here and
        // cleared by the listener when the load succeeds or fails. Each rejected case, including a
        // null ad, a loaded ad, an empty id, a missing listener or a load already running, falls
        // through to the debug log.
        if (rewardedVideoAd != null && !rewardedVideoAd.isLoaded() && !TextUtils.isEmpty(adUnitId)) {
            RewardedVideoListener rewardedVideoListener = (RewardedVideoListener) rewardedVideoAd.getRewardedVideoAdListener();
            if (rewardedVideoListener != null && !rewardedVideoListener.loading) {
                rewardedVideoListener.loading = true;
                rewardedVideoListener.loadListener = listener;
                if (DEBUG) {
                    DeviceUtils.log("==============================开始拉取[激励视频] ID :" + adUnitId);
                }
                rewardedVideoAd.loadAd(adUnitId, new AdRequest.Builder().build());
                return;
            }
        }
        if (DEBUG) {
            DeviceUtils.log("------------------------------------------有未过期[激励视频]不在加载");
        }
    }

    public static void showRewardedVideo(RewardedVideoAd rewardedVideoAd, AdShowListener listener) {
        if (rewardedVideoAd != null) {
            ((RewardedVideoListener) rewardedVideoAd.getRewardedVideoAdListener()).showListener = listener;
            rewardedVideoAd.show();
        }
    }

    /**
     * Describes the SDK load error codes 0 to 3 for debug logs, and returns an empty string for
     * any other code.
     */
    public static String getErrorDescription(int errorCode) {
        switch (errorCode) {
            case 0:
                return "0   内部发生了一些事情; 例如，从广告服务器收到无效响应。";
            case 1:
                return "1   广告请求无效; 例如，广告单元ID不正确。";
            case 2:
                return "2   由于网络连接，广告请求未成功。";
            case 3:
                return "3   广告请求已成功，但由于缺少广告资源，因此未返回任何广告。";
            default:
                return "";
        }
    }
}
