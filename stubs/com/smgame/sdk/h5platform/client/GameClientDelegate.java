// Stand-in for the H5 game SDK's client delegate: the host app's side of a running web game.
package com.smgame.sdk.h5platform.client;

import android.content.Context;

import java.util.Map;

public interface GameClientDelegate {
    String getUserInfo();

    Map<String, Object> getGameConfig();

    void onGameLaunched(String gameTitle);

    void onGameStarting();

    void onGameLoadCompleted();

    /**
     * reportInfo holds "KEY_GAMETITLE" (String) and "KEY_PLAYTIME" (Long, milliseconds).
     */
    void onGameExit(Map<String, Object> reportInfo);

    void onShare(String json);

    void onGameShow();

    void onGameHide();

    Context getContext();

    void onGameClose();

    void onGameSuspend();

    void onGameResult(int mode, int score, int level, boolean pass);

    void setKeyValue(String key, String value, boolean commit);
}
