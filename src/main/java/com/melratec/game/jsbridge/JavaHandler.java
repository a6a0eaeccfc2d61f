/*
 * Receives calls from the Cocos JavaScript layer and turns them into Java work. Lifecycle and ad
 * requests are posted to the main-thread handler and forwarded to the remote game service.
 * Callbacks registered through JsBridge are stored by name and run when JavaScript reports them
 * back through onCallback. onGameExtraInfo builds the socket connection JSON from the current game
 * activity's session. onPKFinish merges the parsed match result with the stored head-to-head
 * score, opens the result page and writes the new totals back. Shared state lives in static fields
 * and in the ServerGameState singleton, whose flags this class sets.
 */
package com.melratec.game.jsbridge;

import android.os.Build;
import android.os.Handler;
import android.os.RemoteException;
import android.util.ArrayMap;
import android.widget.Toast;

import app.build.config.BuildFlags;
import com.common.base.log.DebugLog;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.melratec.game.main.app.MelraTecApplication;
import com.melratec.game.main.data.GameAPI;
import com.melratec.game.main.data.score.VsScoreBean;
import com.melratec.game.main.db.VsScoreDao;
import com.melratec.game.main.game.bean.PlayGameInfoBean;
import com.melratec.game.main.game.cocos2d.ui.CocosAdmobEmptyActivity;
import com.melratec.game.main.game.cocos2d.ui.CocosGameActivity;
import com.melratec.game.main.game.cocos2d.ui.CocosGameEmptyActivity;
import com.melratec.game.main.game.model.SocketInfoModel;
import com.melratec.game.main.game.playing.bridge.GameResultUtil;
import com.melratec.game.main.game.playing.bridge.GameResultUtil.ParsedResult;
import com.melratec.game.main.game.playing.server.GameServerManager;
import com.melratec.game.main.game.playing.server.GameServerData;
import com.melratec.game.main.game.socket.builder.SocketInfoBuilder;
import com.melratec.game.main.game.socket.builder.SocketInfoParams;
import com.melratec.game.main.log.AppLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * JsBridge Java回调处理类
 */
public class JavaHandler {
    public final static String TAG = "JavaHandler";

    /**
     * 存储回调函数
     */
    private static Map<String, Callback> mBackFunctionMap;
    /**
     * Bound to the application's main looper, so every posted Runnable, including service
     * dispatches and stored callbacks, runs on the UI thread.
     */
    private static Handler sHandler;

    static {
        //区分API 版本号
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            // ArrayMap is used above API 19 and HashMap otherwise. Both serve the same put, get
            // and containsKey calls made here.
            mBackFunctionMap = new ArrayMap<>();
        } else {
            mBackFunctionMap = new HashMap<>();
        }
        // Requires MelraTecApplication.getInstance() to be usable when this class is first loaded.
        sHandler = new Handler(MelraTecApplication.getInstance().getMainLooper());
    }


    /**
     * Keeps one callback per function name, and registering the same name again replaces it.
     * Nothing here removes entries, so a stored callback runs on every matching onCallback.
     */
    public void addOnCallBack(String function, Callback callback) {
        mBackFunctionMap.put(function, callback);
    }

    private JavaHandler() {
    }

    public static JavaHandler getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holder class that creates the single instance only when getInstance first runs.
     */
    private static final class InstanceHolder {
        private static JavaHandler INSTANCE = new JavaHandler();
    }

    /**
     * The two-argument onEvent with a null argument ends in dispatchCommand on the service.
     */
    public static void onGameInit() {
        printDebugLog("onGameInit");
        onEvent("onGameInit", null);
    }

    /**
     * Marks extra info as requested even when no activity or game info exists, and returns "" in
     * those cases.
     */
    public static String onGameExtraInfo(String extraInfo) {
        GameServerData.ServerGameState.getInstance().extraInfoRequested = true;
        if (null != CocosGameActivity.getContext()) {
            PlayGameInfoBean bean = ((CocosGameActivity) CocosGameActivity.getContext()).session.gameInfo;
            if (null != bean) {
                printDebugLog("bean:" + bean.getGameId() + "," + bean.getRoomId());
                SocketInfoParams param = new SocketInfoParams();
                SocketInfoBuilder builder = new SocketInfoBuilder(param);
                // Host and port come from the socket address setting. AI level and match player
                // are added only for AI games.
                builder.params.setHost(GameAPI.SECONDARY_URL.substring(0, GameAPI.SECONDARY_URL.lastIndexOf(':')));
                builder.params.setPort(GameAPI.SECONDARY_URL.substring(GameAPI.SECONDARY_URL.lastIndexOf(':') + 1));
                builder.params.setRoomId(bean.getRoomId());
                builder.params.setGameId(bean.getGameId());
                builder.params.setPlayer(bean.getPlayer());
                builder.params.setAI(bean.isAI());

                if (bean.isAI()) {
                    builder.params.setAiLevel(bean.getAiLv());
                    builder.params.setMatchPlayer(bean.getMatchPlayer());

                }

                // The built model is serialized with Gson and returned to JavaScript as this
                // method's string result.
                SocketInfoModel jsonBean = builder.params.build();
                Gson gson = new Gson();
                String json = gson.toJson(jsonBean);

                printDebugLog(json);
                return json;
            } else {
                printDebugLog("current bean is null, please check it");
                return "";
            }
        }
        return "";
    }

    public static void onGameStart() {
        printDebugLog("onGameStart");
    }

    public static void onGamePause() {
        printDebugLog("onGamePause");
    }

    public static void onGameResume() {
        printDebugLog("onGameResume");
    }

    /**
     * 测试JS调用Java
     */
    public static String actionSayHello(String msg) {
        // The toast is posted to the main thread, while "Hello" returns to the caller right away.
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MelraTecApplication.getInstance(), "JS call java:Say Hello World", Toast.LENGTH_LONG).show();
            }
        });
        return "Hello";
    }

    /**
     * Pk 游戏结束,将游戏结果回传给Java层,跳转结果页并保存比分
     */
    public static String onPKFinish(String msg) {
        printDebugLog(msg);
        // zip pairs the stored score with the parsed result, and the JavaScript caller gets
        // "onPkFinish" immediately while this runs asynchronously. If either source is filtered
        // out (no game info, no match player, or a null parse), zip completes without emitting, so
        // neither the result page nor the database write runs. On error, the result page opens
        // with null and the error is printed. The database write happens only after the result
        // page has been started.
        Observable.zip(buildVsScoreObservable(), buildGameResultBeanObservable(msg),
                (gamevsScoreBean, parsedResult) -> countGameVsScroe(gamevsScoreBean, parsedResult))
                .subscribeOn(Schedulers.io())
                .doOnNext(parsedResult -> {
                    gotoResultPage(parsedResult);
                })
                .doOnError(e -> gotoResultPage(null))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .subscribe(parsedResult -> updateScroeToSql(parsedResult), e -> printExceptionStrack(e));

        return "onPkFinish";
    }

    /**
     * Turns the match result into running totals: resultCode holds wins and resultFlag holds
     * losses after this match. With 3 stored wins and 2 losses, "win" gives 4/2, "lose" gives 3/3,
     * and any other string gives 4/3. An empty record counts as 0/0.
     */
    private static ParsedResult countGameVsScroe(VsScoreBean vsScoreBean, ParsedResult parsedResult) {
        if (DebugLog.isEnabled())
            new StringBuilder("queryDB is Empty　gamevsScoreBean: ").append(vsScoreBean.isEmpty());

        switch (parsedResult.result) {
            case "win":
                parsedResult.resultCode = (vsScoreBean.isEmpty() ? 0 : vsScoreBean.winCount) + 1;
                parsedResult.resultFlag = vsScoreBean.isEmpty() ? 0 : vsScoreBean.loseCount;
                break;
            case "lose":
                parsedResult.resultFlag = (vsScoreBean.isEmpty() ? 0 : vsScoreBean.loseCount) + 1;
                parsedResult.resultCode = vsScoreBean.isEmpty() ? 0 : vsScoreBean.winCount;
                break;
            default:
                parsedResult.resultFlag = (vsScoreBean.isEmpty() ? 0 : vsScoreBean.loseCount) + 1;
                parsedResult.resultCode = (vsScoreBean.isEmpty() ? 0 : vsScoreBean.winCount) + 1;
                break;
        }
        return parsedResult;
    }

    /**
     * Reads the opponent's score row by the match player's uid. The filter drops the value when
     * the game info has no match player, leaving this stream empty.
     */
    private static Observable<VsScoreBean> buildVsScoreObservable() {
        return Observable.just(GameServerData.ServerGameState.getInstance().gameInfo)
                .filter(playGameInfoBean ->
                        verifyPlayGameInfoBean(playGameInfoBean))
                .map(playGameInfoBean -> {
                    return VsScoreDao.getInstance().query(playGameInfoBean.getMatchPlayer().getUid());
                });
    }

    /**
     * Parses the raw JavaScript message through GameResultUtil, and the filter drops a null
     * result.
     */
    private static Observable<ParsedResult> buildGameResultBeanObservable(String msg) {
        return Observable.just(msg)
                .map(result -> {
                    return GameResultUtil.parseResult(result);
                })
                .filter(parsedResult -> verifyResultBean(parsedResult));
    }


    private static void printExceptionStrack(Throwable throwable) {
        if (DebugLog.isEnabled())
            new StringBuilder("printExceptionStrack: ").append(throwable.getMessage());
        ThrowableExtension.printStackTrace(throwable);
    }

    /**
     * Opens the result screen with the current game info and result, which is null after a stream
     * error, then finishes the game activity. This is skipped when no activity exists or it is
     * already finishing.
     */
    private static void gotoResultPage(ParsedResult parsedResult) {

        if (null != CocosGameActivity.getContext()) {
            CocosGameActivity activity = (CocosGameActivity) CocosGameActivity.getContext();
            if (!activity.isFinishing()) {
                CocosGameEmptyActivity.start(activity,
                        GameServerData.ServerGameState.getInstance().gameInfo,
                        parsedResult);
                activity.finish();
            }
        }
    }


    /**
     * Queries the row again instead of reusing the zipped bean and overwrites its counts with the
     * totals from countGameVsScroe. If isEmpty() is still true after that, it sets the opponent
     * uid and inserts; otherwise it updates.
     */
    private static void updateScroeToSql(ParsedResult parsedResult) {
        PlayGameInfoBean playGameInfoBean = GameServerData.ServerGameState.getInstance().gameInfo;
        VsScoreBean vsScoreBean = VsScoreDao.getInstance().query(playGameInfoBean.getMatchPlayer().getUid());
        if (DebugLog.isEnabled())
            new StringBuilder("updateScroeToSql: ").append(vsScoreBean.isEmpty());
        vsScoreBean.winCount = parsedResult.resultCode;
        vsScoreBean.loseCount = parsedResult.resultFlag;
        if (vsScoreBean.isEmpty()) {
            vsScoreBean.uid = playGameInfoBean.getMatchPlayer().getUid();
            VsScoreDao.getInstance().insert(vsScoreBean);
        } else
            VsScoreDao.getInstance().update(vsScoreBean);
    }

    private static boolean verifyResultBean(ParsedResult parsedResult) {
        return (parsedResult != null);
    }

    private static boolean verifyPlayGameInfoBean(PlayGameInfoBean playGameInfoBean) {
        if (DebugLog.isEnabled())
            new StringBuilder("verifyPlayGameInfoBean: ").append(playGameInfoBean.toString());
        if (playGameInfoBean == null)
            return false;
        if (playGameInfoBean.getMatchPlayer() == null) {
            return false;
        }
        return true;
    }


    /**
     * Sets the shared playing flag; this class never clears it.
     */
    public static void onPKStart(String msg) {
        printDebugLog("onPKStart" + msg);
        GameServerData.ServerGameState.getInstance().playing = true;
    }


    public static void onPKLoadFail(String msg) {
        printDebugLog("onPKLoadFail" + msg);
    }

    /**
     * Closes the game through finishSelf only while the activity is alive, without opening a
     * result page or saving a score.
     */
    public static void onPKExceptionFinish(String msg) {
        printDebugLog("onPKExceptionFinish" + msg);

        CocosGameActivity activity = (CocosGameActivity) CocosGameActivity.getContext();
        if(activity != null && !activity.isFinishing()){
            activity.finishSelf();
        }
    }

    public static void onPKLoading(String percent) {
        printDebugLog("onPKLoading" + percent);
    }

    public static void logError(String msg) {
        printDebugLog("logError" + msg);
    }


    /**
     * Uploads nothing: it logs the values and calls the JavaScript onCallback with
     * "actionUploadScore-1" straight away.
     */
    public static void actionUploadScore(int mode, int score, int level, boolean pass) {
        if (BuildFlags.logEnabled) {
            AppLog.log("mode:" + mode + " score:" + score + " level:" + level + " isPass:" + pass);

        }
        printDebugLog("actionUploadScore mode :" + mode + ",score:" + score + ",level:" + level + ",pass:" + pass);
        //模拟回调
        JsBridge.InstanceHolder.getInstance().callJs("onCallback", "actionUploadScore-1", null);
    }

    /**
     * cpKey and gameId travel through the adType and gameScene slots of the three-argument
     * onEvent, which ends in dispatchAdCommand.
     */
    public static void onInitialize(String cpKey, String gameId) {
        printDebugLog("onInitialize cpKey:" + cpKey + ", gameId:" + gameId);
        onEvent("onInitialize", cpKey, gameId);
    }

    public static void actionLoadAd(String adType, String gameScene) {
        printDebugLog("actionLoadAd adType:" + adType + ", gameScene:" + gameScene);
        onEvent("actionLoadAd", adType, gameScene);
    }

    public static void actionHasAd(String adType, String gameScene) {
        printDebugLog("actionHasAd adType:" + adType + ", gameScene:" + gameScene);
        onEvent("actionHasAd", adType, gameScene);
    }

    /**
     * Unlike the other ad actions, this goes to no service and starts the ad activity directly
     * from the current game activity.
     */
    public static void actionShowAd(String adType, String gameScene) {
        printDebugLog("actionShowAd adType:" + adType + ", gameScene:" + gameScene);
        if (null != CocosGameActivity.getContext()) {
            CocosAdmobEmptyActivity.start(((CocosGameActivity) CocosGameActivity.getContext()), adType, gameScene);
        }
    }


    /**
     * The two-argument form calls dispatchCommand, and a RemoteException is only printed, with no
     * reply to JavaScript.
     */
    private static void onEvent(final String event, final String adType) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    GameServerManager.getInstance().getService().dispatchCommand(event, adType);
                } catch (RemoteException ex) {
                    ThrowableExtension.printStackTrace(ex);
                }
            }
        });
    }

    /**
     * The three-argument form calls dispatchAdCommand. On a RemoteException it calls back
     * JavaScript with event + "-0", for example "actionLoadAd-0".
     */
    private static void onEvent(final String event, final String adType, final String gameScene) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    GameServerManager.getInstance().getService().dispatchAdCommand(event, adType, gameScene);
                } catch (RemoteException ex) {
                    JsBridge.InstanceHolder.getInstance().callJs("onCallback", event + "-0", null);
                }
            }
        });
    }

    /**
     * The value is parsed as a decimal byte, so it must lie in -128..127.
     */
    private static void onEventEx(final String event, final String value) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    GameServerManager.getInstance().getService().sendTypedCommand(event, Byte.parseByte(value));
                } catch (RemoteException ex) {
                    ThrowableExtension.printStackTrace(ex);
                }
            }
        });
    }


    /**
     * The key is the text before the first underscore, so "actionLoadAd_1" looks up
     * "actionLoadAd". Presence is checked now, but the callback runs later on the main thread.
     */
    public static void onCallback(String msg) {
        final String[] parts = msg.split("_");
        if (mBackFunctionMap.containsKey(parts[0])) {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    mBackFunctionMap.get(parts[0]).invoke();
                }
            });
        }
    }

    private static void printDebugLog(String msg) {
        DebugLog.isEnabled();
    }

    /**
     * Zero-argument action stored by name through JsBridge.callJs and run by onCallback.
     */
    public interface Callback {
        void invoke();
    }
}
