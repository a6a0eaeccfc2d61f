/*
 * Receives commands that arrive through the GameToClient Binder interface and routes each one, by
 * exact string match, to AdManager, RoomMessenger, PlayingServiceManager or a GameResultReport.
 * dispatchCommand and sendTypedCommand act on the calling thread, except for the commands whose
 * tasks are posted to the application's main handler; dispatchAdCommand posts all of its work
 * there. queryGameInfo is the only call whose answer goes back as a return value, while ad answers
 * return through AdCallbackBridge.sendCallback.
 */
package com.melratec.game.main.game.playing.bridge;

import android.text.TextUtils;

import com.common.base.log.DebugLog;
import com.melratec.game.main.app.MelraTecApplication;
import com.melratec.game.main.game.playing.ipc.GameToClient;
import com.melratec.game.main.report.GameResultReport;
import com.melratec.game.room.RoomMessenger;

/**
 * 主进程接收游戏进程经过IPC的数据回调
 *
 */
public final class GameEventDispatcher extends GameToClient.GameToClientStub {

    /**
     * The stub constructor attaches this object under the IGameToClient descriptor, so a lookup
     * with queryLocalInterface in the same process yields it directly instead of a proxy.
     */
    public GameEventDispatcher() {
    }

    /**
     * 游戏进程通过AIDL回调的命令
     * @param command Action
     * @param param1  参数一
     */
    @Override
    public void dispatchCommand(final String command, final String param1) {
        final SessionManager manager = SessionManager.SessionHolder.INSTANCE;
        // Comparisons are case-sensitive and put the literal first, so a null command matches
        // nothing and ends in the final trace branch.
        if ("onGameInit".equals(command)) {
            // These AdManager hooks run on the calling thread, which is a Binder thread when the
            // game process made the call, and the remote caller waits until they return.
            AdManager.getInstance();
            AdManager.onGameInit();
        } else if ("onGameResult".equals(command)) {
            AdManager.getInstance();
            AdManager.onGameResult();
        } else if ("onGameStart".equals(command)) {
            AdManager.getInstance();
            AdManager.onGameStart();
        } else if ("onKillProcess".equals(command) ){
            AdManager adManager = AdManager.getInstance();
            // Posting lets this call return to the game process at once; the kill-process task
            // runs later on the main thread.
            MelraTecApplication.getInstance().mainHandler.post(adManager.createKillProcessTask());
        } else if ("onChangeOpponent".equals(command) ) {
            AdManager adManager = AdManager.getInstance();
            MelraTecApplication.getInstance().mainHandler.post(adManager.createChangeOpponentTask(param1));
        } else if ("onSendMsg".equals(command)) {
            AdManager.getInstance();
            AdManager.onSendMsg();
        } else if ("send_emoji".equals(command)) {
            // Room messages are forwarded directly on the calling thread, with param1 passed
            // through unchanged and possibly null.
            RoomMessenger.sendEmoji(param1);
        } else if ("play_again".equals(command)) {
            RoomMessenger.playAgain();
        } else if ("play_again_confirm".equals(command)) {
            RoomMessenger.playAgainConfirm();
        } else if ("leave_room".equals(command)) {
            RoomMessenger.leaveRoom(param1);
        } else if ("onReStartGame".equals(command)) {
            AdManager adManager = AdManager.getInstance();
            DebugLog.trace();
            // The finished notice happens now, on the calling thread; the restart task follows on
            // the main thread no sooner than 500 ms later, so it always comes after the notice.
            PlayingServiceManager.getInstance().notifyGameFinished();
            MelraTecApplication.getInstance().mainHandler.postDelayed(adManager.createRestartGameTask(param1), 500L);
        } else if ("onGameOver".equals(command)) {
            RoomMessenger.gameOver();
        } else if ("onOpponentBackRoom".equals(command)) {
            AdManager adManager = AdManager.getInstance();
            MelraTecApplication.getInstance().mainHandler.post(adManager.createOpponentBackRoomTask(param1));
        } else if ("onSendOpponentBackRoom".equals(command)) {
            RoomMessenger.sendOpponentBackRoom(param1);
        } else if ("onBackToHome".equals(command)) {
            AdManager adManager = AdManager.getInstance();
            MelraTecApplication.getInstance().mainHandler.post(adManager.createBackToHomeTask());
        } else {
            // Unknown commands are only traced; the void result gives the game no sign that the
            // command was ignored.
            DebugLog.trace();
        }
    }

    /**
     * 游戏进程通过AIDL同步获取信息
     * @param command 命令
     * @param param1  命令参数
     * @return        命令结果
     */
    @Override
    public String queryGameInfo(String command, String param1) {
        SessionManager manager = SessionManager.SessionHolder.INSTANCE;
        // Starting from an empty string means unknown commands return "" rather than null to the
        // remote caller.
        String result = "";
        // This runs synchronously: the game process blocks in its proxy call until a value comes
        // back, as when GameResultUtil.getUserId asks for "onGetUserId" from the game process.
        if ("onGameExtraInfo".equals(command)) {
            AdManager.getInstance();
            result = AdManager.getExtraInfo();
        } else if ("onGetUserId".equals(command)) {
            AdManager.getInstance();
            result = AdManager.onGetUserId();
        } else {
            DebugLog.trace();
        }
        return result;
    }

    @Override
    public void dispatchAdCommand(final String command, final String param1, final String param2) {
        // Ad commands run later on the main thread, after this Binder call has returned. Answers
        // reach the game only through AdCallbackBridge.sendCallback, not through a return value.
        MelraTecApplication.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                SessionManager manager = SessionManager.SessionHolder.INSTANCE;
                if ("onInitialize".equals(command)) {
                    AdCallbackBridge adBridge = AdManager.getInstance().adBridge;
                    if (adBridge.adProvider != null) {
                        adBridge.adProvider.onInitialize(param1, param2);
                    }
                    // The "1" callback is sent even when no ad provider is set, so the game always
                    // gets an initialize answer.
                    AdCallbackBridge.sendCallback("onInitialize", "1");
                } else if ("actionLoadAd".equals(command)) {
                    AdCallbackBridge adBridge = AdManager.getInstance().adBridge;
                    if (adBridge.adProvider != null) {
                        // Any answer must come through the listener the bridge creates; with no
                        // provider, nothing is sent for this command.
                        adBridge.adProvider.loadAd(param1, param2, adBridge.createLoadAdListener());
                    }
                } else if ("actionHasAd".equals(command)) {
                    AdCallbackBridge adBridge = AdManager.getInstance().adBridge;
                    // A missing provider is answered the same way as no ad, with "0".
                    if (adBridge.adProvider != null && adBridge.adProvider.hasAd(param1, param2)) {
                        AdCallbackBridge.sendCallback("actionHasAd", "1");
                    } else {
                        AdCallbackBridge.sendCallback("actionHasAd", "0");
                    }
                } else if ("actionShowAd".equals(command)) {
                    AdManager.getInstance().showAd(param1, param2);
                } else if ("onCocosActResume".equals(command)) {
                    AdCallbackBridge adBridge = AdManager.getInstance().adBridge;
                    if (adBridge.adProvider != null) {
                        adBridge.adProvider.onGameActivityResume();
                    }
                } else if ("onCocosActPause".equals(command)) {
                    AdCallbackBridge adBridge = AdManager.getInstance().adBridge;
                    if (adBridge.adProvider != null) {
                        adBridge.adProvider.onGameActivityPause();
                    }
                } else if ("onCocosActDestroy".equals(command)) {
                    AdCallbackBridge adBridge = AdManager.getInstance().adBridge;
                    if (adBridge.adProvider != null) {
                        adBridge.adProvider.onGameActivityDestroy();
                    }
                    // Only a param1 of exactly "1" also calls notifyGameFinished, and that happens
                    // after the provider's destroy hook.
                    if (!TextUtils.isEmpty(param1) && param1.equals("1")) {
                        PlayingServiceManager.getInstance().notifyGameFinished();
                    }
                } else {
                    DebugLog.trace();
                }
            }
        });
    }

    @Override
    public void sendTypedCommand(String command, byte channel) {
        // Builds and reports a GameResultReport at once on the calling thread, with the same fixed
        // second argument 6 for every command and the channel supplied by the game.
        new GameResultReport(command, (byte) 6, channel).report();
    }
}
