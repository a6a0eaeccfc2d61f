/*
 * Starts a Cocos game session from the launching Intent. It parses the game-info JSON extra into a
 * PlayGameInfoBean and publishes it to the shared ServerGameState singleton, clearing its playing
 * and gameOver flags. Events such as the destroy notice are then forwarded to the remote game
 * server service on the main thread, tagged with startTime. ExitHandler connects a JavaHandler
 * callback from the bridge to a DestroyCallback.
 */
package com.melratec.game.main.game.cocos2d.bridge;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.common.base.log.DebugLog;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.melratec.game.base.net.model.ApiResponse;
import com.melratec.game.base.net.util.JsonUtils;
import com.melratec.game.jsbridge.JavaHandler;
import com.melratec.game.main.game.bean.PlayGameInfoBean;
import com.melratec.game.main.game.playing.server.GameServerData;
import com.melratec.game.main.game.playing.server.GameServerManager;
import com.melratec.game.main.game.resmanager.GameDirResolver;

public final class CocosGameHelper {
    public interface DestroyCallback {
        void onDestroy();
    }

    private Handler handler = new Handler(Looper.getMainLooper());
    public GameDirResolver dirResolver;
    public PlayGameInfoBean gameInfo;
    public boolean destroyNotified = false;
    public boolean isFinished = false;
    public long startTime;
    public long playDuration;
    private String gameInfoJson;

    public CocosGameHelper(Intent intent) {
        if (null != intent) {
            // With no Intent or an empty extra, gameInfo stays null and the shared state is left
            // untouched.
            gameInfoJson = intent.getStringExtra("extra_data_bean_json");
            if (!TextUtils.isEmpty(gameInfoJson)) {
                ApiResponse<PlayGameInfoBean> response = JsonUtils.
                        fromJson(gameInfoJson, PlayGameInfoBean.class);

                // The JSON is parsed as an ApiResponse wrapper. A null response still writes a
                // null gameInfo into the shared state below.
                gameInfo = (null == response ? null : response.data);

                GameServerData.ServerGameState.getInstance().gameInfo = gameInfo;
                GameServerData.ServerGameState.getInstance().playing = false;
                GameServerData.ServerGameState.getInstance().gameOver = false;
            }
        }
    }

    /**
     * Sends "1" as the data for room games (gameType 2) and null for every other type or a missing
     * gameInfo.
     */
    public final void notifyCocosDestroyed() { sendEventToServer("onCocosActDestroy", isRoomGame() ? "1" : null); }

    public final void sendEventToServer(final String eventName, final String data) {
        // The call is posted to the main looper, so it runs later. startTime is read when the
        // Runnable runs, not when the event is posted.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    GameServerManager.getInstance().getService().dispatchAdCommand(eventName, data, String.valueOf(startTime));
                } catch (RemoteException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }

    public final boolean isRoomGame() { return (null != gameInfo && gameInfo.getGameType() == 2); }

    public final class ExitHandler implements JavaHandler.Callback {
        final CocosGameHelper helper;
        final CocosGameHelper.DestroyCallback callback;

        public ExitHandler(CocosGameHelper.DestroyCallback callback) {
            helper = CocosGameHelper.this;
            this.callback = callback;
        }

        @Override
        public final void invoke() {
            // Logs first, then calls onDestroy only when a callback was supplied.
            DebugLog.logInfo();
            if (callback != null)
                callback.onDestroy();
        }
    }
}
