/*
 * Receives callbacks from the H5 game SDK and turns them into app behaviour. getUserInfo returns a
 * fixed player JSON only in test mode, and getGameConfig tells the SDK that sharing is supported.
 * Launch and exit events send reports, and exit also releases the share helper. onShare creates
 * that helper and reuses it for the rest of the game session. Show and hide resume or pause
 * background music and register or unregister a home-key receiver. setKeyValue writes game data
 * into SDK storage.
 */
package com.melratec.game.main.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.common.base.log.DebugLog;
import com.melratec.game.base.net.model.ApiResponse;
import com.melratec.game.base.net.util.JsonUtils;
import com.melratec.game.main.app.MelraTecApplication;
import com.melratec.game.main.navigation.AppEventBus;
import com.melratec.game.main.report.GameExitReport;
import com.melratec.game.main.report.GameLaunchReport;
import com.melratec.game.main.log.AppLog;
import com.melratec.game.main.game.audio.BgmManager;
import com.melratec.game.main.game.bean.ShareInfoBean;
import com.melratec.game.main.game.share.helper.ShareHelper;
import com.melratec.game.main.game.share.helper.ShowShareRunnable;
import com.melratec.game.main.page.main.GameLaunchedEvent;
import com.melratec.game.main.page.promote.PromoteUtils;
import com.melratec.game.main.receiver.HomeKeyReceiver;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.smgame.sdk.h5platform.client.GameClientDelegate;
import com.smgame.sdk.h5platform.client.H5GameManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import app.sdk.core.SdkConfig;
import app.sdk.core.SdkStorage;

public final class GameClientBridge implements HomeKeyReceiver.HomeKeyListener, GameClientDelegate {

    private ShareHelper shareHelper;
    private HomeKeyReceiver homeKeyReceiver;

    @Override
    public final String getUserInfo() {
        // A fixed test identity. Outside test mode the method returns null, so the SDK gets no
        // user.
        if (SdkConfig.testMode) {
            return "{\"user\":{\"id\":\"10001212\",\"name\":\"test_player\",\"avatar\":\"https://avatars.example/u/1?s=460&v=4\"}}";
        }

        return null;
    }

    @Override
    public final Map<String, Object> getGameConfig() {
        Map<String, Object> gameConfig = new HashMap<>();
        // This flag tells the SDK that sharing is supported, and share requests from the game
        // arrive through onShare.
        gameConfig.put("support_share", true);
        return gameConfig;
    }

    @Override
    public final void onGameLaunched(String gameTitle) {
        // A null or empty title skips both the launch report and the zero-time exit report.
        if (!TextUtils.isEmpty(gameTitle)) {
            // 游戏启动成功埋点
            new GameLaunchReport(true, gameTitle, "10000").report();
            // exit report with zero play time
            new GameExitReport((byte) 1, gameTitle, 0L).report();
        }
    }

    @Override
    public final void onGameStarting() {
        AppEventBus.getInstance().getBus().post(new GameLaunchedEvent());
    }

    @Override
    public final void onGameLoadCompleted() {
        // 游戏加载完毕回调
        if (DebugLog.isDebug()) {
            AppLog.log("onGameLoadCompleted!!!");
        }
    }

    @Override
    public final void onGameExit(Map<String, Object> reportInfo) {
        // 游戏退出上报
        String gameTitle = (String) reportInfo.get("KEY_GAMETITLE");
        // The map must hold a Long under this key, because a missing entry would fail when
        // unboxed.
        long playTime = (long) reportInfo.get("KEY_PLAYTIME");
        // Integer division drops the remainder, so a play time of 65432 is reported as 65.
        new GameExitReport((byte) 2, gameTitle, playTime/1000).report();

        // Dropping the helper here means the next game's first share builds a new one from that
        // game's activity.
        if (shareHelper != null) {
            shareHelper.release();
            if (shareHelper.shareView != null) {
                shareHelper.shareView = null;
            }
            shareHelper = null;
        }
    }

    @Override
    public final void onShare(String jsonStr) {
        try {
            ApiResponse<ShareInfoBean> resp = JsonUtils.parse(jsonStr, ShareInfoBean.class);
            ShareInfoBean shareInfo = resp != null ? resp.data : null;

            WeakReference<Activity> weakActivity = H5GameManager.getActivityRef();
            if (shareInfo != null && weakActivity != null && weakActivity.get() != null) {
                // The helper is created only on the first share of a session. Later shares replace
                // only shareInfo, so the helper keeps the activity reference it was built with.
                if (shareHelper == null) {
                    shareHelper = new ShareHelper(weakActivity, shareInfo);
                }
                shareHelper.shareInfo = shareInfo;
                // Showing the share UI is posted to the helper's handler rather than done directly
                // in this callback.
                shareHelper.handler.post(new ShowShareRunnable(shareHelper));
            }
        } catch (Exception e) {
            // Parse errors and errors from building the helper are only printed, so a bad share
            // request is ignored.
            ThrowableExtension.printStackTrace(e);
        }

    }

    @Override
    public final void onGameShow() {
        BgmManager.getInstance().resume();
        // The receiver is created once and registered on every show. onGameHide unregisters it, so
        // it only listens while the game is visible.
        if (homeKeyReceiver == null) {
            homeKeyReceiver = new HomeKeyReceiver(this);
        }
        homeKeyReceiver.register();
    }

    @Override
    public final void onGameHide() {
        BgmManager.getInstance().pause();
        if (homeKeyReceiver != null) {
            homeKeyReceiver.unregister();
        }
    }

    @Override
    public final Context getContext() {
        // Returns the application context, not the game activity.
        return MelraTecApplication.getInstance().getApplicationContext();
    }

    @Override
    public final void onHomePressed() {
    }

    @Override
    public final void onRecentAppsPressed() {
    }

    @Override
    public final void onGameClose() {
        // The home alert is skipped in test mode.
        if (!SdkConfig.testMode) {
            PromoteUtils.showHomeAlert(MelraTecApplication.getInstance());
        }
    }

    @Override
    public final void onGameSuspend() {
    }

    @Override
    public final void onGameResult(int gameLevel, int score, int time, boolean isSuccess) {
        String msg = "mode:" + gameLevel + " score:" + score + " level:" + time + " isPass:" + isSuccess;
        if (SdkConfig.debug) {
            AppLog.log(msg);
        }
    }

    @Override
    public final void setKeyValue(String key, String value, boolean commit) {
        if (DebugLog.isDebug()) {
            new StringBuilder("table=").append(key).append(",data=").append(value).append(", force=").append(commit);
        }
        // tables prefixed with "cmsecurity" are not written
        if(!TextUtils.isEmpty(key) && !key.startsWith("cmsecurity")){
            // Null or empty keys are skipped too, and the commit flag is passed to the table
            // unchanged.
            SdkStorage.getInstance().keyValueTable.put(key, value, commit);
        }
    }

}
