/*
 * Exposes a binder whose methods, called by the main process, start and close the Cocos game
 * screens and forward messages into the game. Any work on activities is posted to a main-looper
 * handler, so it runs on the main thread whichever thread the call came in on. registerCallback
 * stores the caller's GameToClient in GameServerManager, which holds it for traffic going back,
 * and sendIntValue forwards server events to GameServerManager's listeners only while a game
 * screen exists.
 */
package com.melratec.game.main.game.playing.server;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.gson.Gson;
import com.melratec.game.jsbridge.JsBridge;
import com.melratec.game.main.game.bean.PlayGameInfoBean;
import com.melratec.game.main.game.cocos2d.ui.CocosGameActivity;
import com.melratec.game.main.game.cocos2d.ui.CocosGameEmptyActivity;
import com.melratec.game.main.game.playing.ipc.ClientToGame;
import com.melratec.game.main.game.playing.ipc.GameToClient;

/**
 * Runs in the game process. The main process binds it to start and close games, and registers the
 * callback that the game screens call back through.
 */
public class GamePlayingService extends Service {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final ClientToGame.ClientToGameStub binder = new ClientToGame.ClientToGameStub() {

        /**
         * Closes the running game and its result screen.
         */
        @Override
        public boolean isReady() {
            // Finishing is posted, so the method returns true at once, before either screen has
            // actually finished.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Activity game = (Activity) CocosGameActivity.getContext();
                    if (game instanceof CocosGameActivity && !game.isFinishing()) {
                        game.finish();
                    }
                    if (CocosGameEmptyActivity.instance != null) {
                        CocosGameEmptyActivity.instance.finish();
                    }
                }
            });
            return true;
        }

        @Override
        public boolean isRunning() {
            // Reads activity state directly on the calling thread; counts as running when the game
            // activity exists and is not finishing, or when the empty activity's instance is still
            // set.
            Activity game = (Activity) CocosGameActivity.getContext();
            return (game instanceof CocosGameActivity && !game.isFinishing())
                    || CocosGameEmptyActivity.instance != null;
        }

        @Override
        public void registerCallback(GameToClient cb) {
            GameServerManager.getInstance().setService(cb);
        }

        @Override
        public boolean sendGameInfo(String id, PlayGameInfoBean info) {
            // The bean is turned into JSON on the calling thread and only that string reaches the
            // posted task; true is returned without waiting for the game to start.
            final String beanJson = new Gson().toJson(info);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    CocosGameActivity.start(beanJson);
                }
            });
            return true;
        }

        @Override
        public void sendMessage(String action, String info) {
            // Goes straight to the JS bridge, without the handler, and passes no callback.
            JsBridge.InstanceHolder.getInstance().callJs(action, info, null);
        }

        /**
         * Server events reach only a running game or its result screen.
         */
        @Override
        public void sendIntValue(String key, int value) {
            if (isRunning()) {
                GameServerManager.getInstance().notifyGameEvent(key, value);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
