package com.melratec.game.main.game.cocos2d.bridge;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.melratec.game.core.net.model.ApiResponse;
import com.melratec.game.core.net.util.JsonUtils;
import com.melratec.game.main.game.bean.PlayGameInfoBean;
import com.melratec.game.main.game.playing.server.GameServerManager;
import com.melratec.game.main.game.playing.server.ServerGameStore;
import com.melratec.game.main.game.resmanager.GameDirResolver;

public final class CocosGameHelper {
    public interface DestroyCallback {
        void onDestroy();
    }

    private Handler handler = new Handler(Looper.getMainLooper());
    public GameDirResolver resourceManager;
    public PlayGameInfoBean gameInfo;
    public boolean isReady = false;
    public boolean isFinished = false;
    public long startTime;
    public long endTime;
    private String gameInfoJson;

    /**
     * A null intent or an empty extra leaves gameInfo null and skips the shared store.
     */
    public CocosGameHelper(Intent intent) {
        if (null != intent) {
            gameInfoJson = intent.getStringExtra("extra_data_bean_json");
            if (!TextUtils.isEmpty(gameInfoJson)) {
                ApiResponse response = JsonUtils.
                        fromJson(gameInfoJson, PlayGameInfoBean.class);

                // A null parse result still overwrites the shared ServerGameState gameInfo with
                // null.
                gameInfo = (null == response ? null : (PlayGameInfoBean) response.data);

                ServerGameStore.ServerGameState.getInstance().gameInfo = gameInfo;
            }
        }
    }

    /**
     * Room games (type 2) send "1" as data; all others send null.
     */
    public final void notifyCocosDestroyed() { sendEventToServer("onCocosActDestroy", isRoomGame() ? "1" : null); }

    public final void sendEventToServer(final String eventName, final String data) {
        // Runs on the main looper; startTime is read when the task runs, not when posted, and
        // RemoteException is only printed.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    GameServerManager.getInstance().getRemoteService().sendEvent(eventName, data, startTime);
                } catch (RemoteException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }

    public final boolean isRoomGame() { return (null != gameInfo && gameInfo.getGameType() == 2); }
}
