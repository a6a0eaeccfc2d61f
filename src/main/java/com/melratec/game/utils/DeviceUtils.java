/*
 * Static helpers that read build flags, the saved login, the cached current game and the audio
 * mode. Each flag getter returns a field of BuildFlags, so anything that changes those fields
 * changes what these methods report. The login and game checks ask GameInfoProvider and GameCache
 * again on every call and keep no copy.
 */
package com.melratec.game.utils;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;

import com.melratec.game.main.app.MelraTecApplication;
import com.melratec.game.main.data.GameCache;
import com.melratec.game.main.log.AppLog;
import com.melratec.game.main.page.main.adapter.bean.GameBean;

import app.build.config.BuildFlags;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static boolean isLoginMode() {
        return BuildFlags.loginMode;
    }

    public static boolean isPromoteEnabled() {
        return BuildFlags.promoteEnabled;
    }

    public static boolean isPromoteSupported() {
        return BuildFlags.promoteSupported;
    }

    public static boolean isMainLayoutEnabled() {
        return BuildFlags.mainLayoutEnabled;
    }

    public static boolean isAdDisabled() {
        return BuildFlags.adDisabled;
    }

    public static boolean isExcluded() {
        return BuildFlags.excluded;
    }

    public static void log(String msg) {
        AppLog.log(msg);
    }

    public static boolean isLoggedIn() {
        // Logged in means the saved user info has a non-empty uuid. With nothing saved, getUserId
        // gives "" and this returns false.
        return !TextUtils.isEmpty(GameInfoProvider.getInstance().getUserId());
    }

    public static boolean hasCurrentGame() {
        return GameCache.getInstance().getCurrentGame() != null;
    }

    public static String getCurrentGameId() {
        GameBean game = GameCache.getInstance().getCurrentGame();
        // Null when no game is current. Otherwise the numeric game id as text, so id 101 gives
        // "101".
        return game == null ? null : String.valueOf(game.getGameid());
    }

    /**
     * The game set as current stays so after it closes, so it is also the last one played.
     */
    public static String getLastGameId() {
        return getCurrentGameId();
    }

    /**
     * A ringing or active call puts the audio into a call mode; reading it needs no phone
     * permission.
     */
    public static boolean isInCall() {
        AudioManager audioManager = (AudioManager) MelraTecApplication.getContext()
                .getSystemService(Context.AUDIO_SERVICE);
        int mode = audioManager.getMode();
        // Ringtone mode counts as well, so an incoming call that has not been answered already
        // reads as in a call.
        return mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION
                || mode == AudioManager.MODE_RINGTONE;
    }
}
