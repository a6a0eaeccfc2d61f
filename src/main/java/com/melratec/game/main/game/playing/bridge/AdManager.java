/*
 * Singleton that the game calls to request ads and to hand control back to the main app. showAd
 * forwards to the AdProvider held by the bridge, with a ShowAdListener that reports progress
 * through AdCallbackBridge. Four of the create...Task methods return Runnables that reopen
 * MainActivity on a chosen page and then call notifyGameFinished; the fifth parses a JSON payload
 * and starts a game. The static getters read the session key and user id from GameInfoProvider.
 */
package com.melratec.game.main.game.playing.bridge;

import android.text.TextUtils;

import com.common.base.log.DebugLog;
import com.melratec.game.utils.GameInfoProvider;

/**
 * H5游戏在和SDK交互时通过这个类进行触发
 */
public class AdManager {
    public static final String TAG = "c";
    public AdCallbackBridge adBridge;

    /**
     * The provider is read from ClientHolder only once, here, so ClientHolder.h5Client has to be
     * set before the first getInstance call; a null read here makes every showAd call do nothing.
     */
    private AdManager() {
        this.adBridge = new AdCallbackBridge(ClientHolder.getInstance().h5Client);
    }

    public static AdManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The holder class is initialised, and INSTANCE built, only when getInstance first touches it;
     * the JVM runs class initialisation once, even when calls arrive at the same time.
     */
    private static final class InstanceHolder {
        private static AdManager INSTANCE = new AdManager();
    }

    // Ad
    public final void showAd(String adType, String placement) {
        AdCallbackBridge bridge = adBridge;
        // A null or empty placement becomes "default" before it reaches the provider.
        if (TextUtils.isEmpty(placement)) {
            placement = "default";
        }
        if (bridge.adProvider != null) {
            bridge.adProvider.showAd(adType, placement, new ShowAdListener(bridge));
        }
    }

    // Configurations

    public static void onGameInit() {
        DebugLog.isEnabled();
    }

    public static void onGameResult() {
        DebugLog.isEnabled();
    }

    public static void onGameStart() {
        DebugLog.isEnabled();
    }

    public static String getSessionId() {
        return GameInfoProvider.getInstance().getSessionKey();
    }

    /**
     * The uid the launch info gives the own player, which game results list among the winners.
     */
    public static String onGetUserId() {
        return GameInfoProvider.getInstance().getUserId();
    }

    public static void onSendMsg() {

    }

    public static String getExtraInfo() {
        return "";
    }

    /**
     * Each create method returns a new Runnable, and nothing happens until the caller runs it.
     */
    Runnable createKillProcessTask() {
        return new GoLoginTask(this);
    }

    Runnable createChangeOpponentTask(String gameId) {
        return new GoMatchTask(this, gameId);
    }

    /**
     * The json string is parsed only when the returned task runs, not when it is created.
     */
    Runnable createRestartGameTask(String json) {
        return new PlayGameTask(this, json);
    }

    Runnable createOpponentBackRoomTask(String info) {
        return new GoChatTask(this, info);
    }

    Runnable createBackToHomeTask() {
        return new GoHomeTask(this);
    }
}
