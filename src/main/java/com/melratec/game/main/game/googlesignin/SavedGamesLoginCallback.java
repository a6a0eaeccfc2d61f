package com.melratec.game.main.game.googlesignin;

import com.common.base.log.DebugLog;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.melratec.game.main.stats.StatsReporter;

import java.lang.ref.WeakReference;

/**
 * Sign-in callback that opens saved games for the stored activity and name; openSavedGames builds a
 * new client when the signed-in account differs from the last one.
 */
public final class SavedGamesLoginCallback implements GoogleSignInHelper.SignInCallback {
    final GoogleSignInHelper helper;
    final WeakReference activityRef;
    final String savedGameName;

    public SavedGamesLoginCallback(GoogleSignInHelper helper, WeakReference activityRef, String savedGameName) {
        this.helper = helper;
        this.activityRef = activityRef;
        this.savedGameName = savedGameName;
    }

    @Override
    public final void onSuccess(WeakReference<GoogleSignInAccount> gRef) {
        if(gRef.get() != null)
        {
            helper.openSavedGames(this.activityRef, this.savedGameName, gRef.get());
            StatsReporter.report((byte) 2, 0);
            return;
        }
        DebugLog.logError();
    }

    @Override
    public final void onFailure() {
        DebugLog.logError();
    }
}
