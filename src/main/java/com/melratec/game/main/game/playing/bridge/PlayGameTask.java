/*
 * Runnable that parses a JSON payload into an ApiResponse of PlayGameInfoBean and, when it holds
 * data, starts that game through GameLauncher with a null first argument.
 */
package com.melratec.game.main.game.playing.bridge;

import android.text.TextUtils;

import com.common.base.log.DebugLog;
import com.melratec.game.main.game.bean.PlayGameInfoBean;
import com.melratec.game.main.game.cocos2d.launcher.GameLauncher;
import com.melratec.game.base.net.model.ApiResponse;
import com.melratec.game.base.net.util.JsonUtils;

final class PlayGameTask implements Runnable {
    private final String payload;
    final AdManager adManager;

    PlayGameTask(AdManager adManager, String payload) {
        this.adManager = adManager;
        this.payload = payload;
    }

    public final void run() {
        try {
            // A null or empty payload does nothing and logs nothing.
            if (!TextUtils.isEmpty(this.payload)) {
                ApiResponse<PlayGameInfoBean> response = JsonUtils.parse(this.payload, PlayGameInfoBean.class);
                // A null response or null data leads to the DebugLog.logCheck branch instead of a
                // launch.
                PlayGameInfoBean gameInfo = response != null ? response.data : null;
                if (gameInfo != null) {
                    GameLauncher.startPlaying(null, gameInfo);
                } else {
                    DebugLog.logCheck();
                }
            }
        } catch (Exception e) {
            e.getMessage();
            DebugLog.logConnected();
        }

    }
}
