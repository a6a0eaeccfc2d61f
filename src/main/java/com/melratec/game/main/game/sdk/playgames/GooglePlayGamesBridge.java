/*
 * Connects the H5 SDK's game-service calls to Google Play Games. Each call needs a live game
 * activity and available Google services, and otherwise it returns without doing anything.
 * openSavedGame opens the saved game directly when the player is signed in. When not signed in, it
 * starts Google sign-in through a login fragment, passing a listener chain built with the file
 * name. submitScore never prompts for sign-in. It reuses a leaderboards client cached on the
 * shared GoogleSignInHelper and submits the score asynchronously.
 */
package com.melratec.game.main.game.sdk.playgames;

import android.app.Activity;
import android.text.TextUtils;

import com.common.base.log.DebugLog;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;
import com.melratec.game.main.app.MelraTecApplication;
import com.melratec.game.main.game.googlesignin.GoogleSignInHelper;
import com.melratec.game.main.game.googlesignin.PlayGamesLoginListener;
import com.melratec.game.main.game.googlesignin.SavedGamesLoginCallback;
import com.melratec.game.main.game.googlesignin.ScoreSubmitFailedListener;
import com.melratec.game.main.game.googlesignin.ScoreSubmittedListener;
import com.melratec.game.main.login.google.GoogleLogin;
import com.melratec.game.main.login.google.GoogleLoginFragment;
import com.melratec.game.main.login.google.GoogleLoginListener;
import com.melratec.game.main.stats.StatsReporter;
import com.melratec.game.utils.GoogleServiceUtils;
import com.smgame.sdk.games.GameServiceDelegate;
import com.smgame.sdk.h5platform.client.H5GameManager;

import java.lang.ref.WeakReference;

public final class GooglePlayGamesBridge implements GameServiceDelegate {

    @Override
    public boolean isSignInSupported() {
        return GoogleServiceUtils.isAvailable();
    }

    @Override
    public void openSavedGame(String fileName) {
        WeakReference<Activity> weakActivity = H5GameManager.getActivityRef();
        if (weakActivity != null && weakActivity.get() != null) {
            GoogleSignInHelper googleSignInHelper = GoogleSignInHelper.getInstance();
            // When Google services are unavailable, nothing happens and no error is reported back
            // to the SDK.
            if (GoogleServiceUtils.isAvailable()) {
                if (!GoogleLogin.isSignedIn()) { // check login
                    // not logined yet, launch google login permission page
                    SavedGamesLoginCallback listener = new SavedGamesLoginCallback(googleSignInHelper, weakActivity, fileName);
                    if (weakActivity != null && weakActivity.get() != null) {
                        GoogleLogin googleLoginHelper = new GoogleLogin(weakActivity.get());
                        GoogleLoginListener loginListener = new PlayGamesLoginListener(googleSignInHelper, listener);

                        GoogleLoginFragment f = googleLoginHelper.getLoginFragment(true);
                        if (f != null) {
                            f.isPlayGameSignIn = true; //标记用户是不是从GooglePlayGame入口登陆的
                            f.listener = loginListener;
                            if (f.client != null) {
                                // startActivityForResult delivers the sign-in result back to this
                                // fragment with request code 1001.
                                f.startActivityForResult(f.client.getSignInIntent(), 1001);
                            } else {
                                // Error 10002 means a fragment exists but has no sign-in client.
                                // Error 10001 below means no fragment was obtained. Both go to the
                                // same listener's onSignInError.
                                if (f.listener != null) f.listener.onSignInError(10002);
                            }
                        } else {
                            loginListener.onSignInError(10001);
                        }
                        // Returns after starting sign-in, so the saved game is not opened in this
                        // call.
                        return;
                    } else {
                        DebugLog.logError();
                        return;
                    }
                }

                // sign already, call service
                googleSignInHelper.openSavedGames(weakActivity, fileName, GoogleLogin.getSignedInAccount());
                // The stat is only reported on this already-signed-in path.
                StatsReporter.report((byte) 1, 0);
            }
        }
    }

    @Override
    public void submitScore(String id, long score) {
        WeakReference<Activity> weakActivity = H5GameManager.getActivityRef();
        if (weakActivity != null && weakActivity.get() != null) {
            GoogleSignInHelper googleSignInHelper = GoogleSignInHelper.getInstance();
            // An empty id is logged and dropped before services or sign-in are checked.
            if (TextUtils.isEmpty(id)) {
                DebugLog.logError();
                return;
            }
            if (GoogleServiceUtils.isAvailable()) {
                // Unlike openSavedGame, this path shows no sign-in prompt, so scores submitted
                // while signed out are discarded.
                if (!GoogleLogin.isSignedIn()) {
                    DebugLog.logError();
                    return;
                }
                // sign already, call service
                GoogleSignInAccount googleAccount = GoogleLogin.getSignedInAccount();
                if (weakActivity != null && weakActivity.get() != null) {
                    // The client is built once with the account signed in at that time, and later
                    // calls reuse it without rebuilding.
                    if (googleSignInHelper.gamesClient == null) {
                        googleSignInHelper.gamesClient = Games.getLeaderboardsClient(MelraTecApplication.getInstance(), googleAccount);
                    }

                    // The call returns before the result is known, and success and failure are
                    // handled by listeners holding the shared helper.
                    googleSignInHelper.gamesClient.submitScoreImmediate(id, score)
                            .addOnSuccessListener(new ScoreSubmittedListener(googleSignInHelper))
                            .addOnFailureListener(new ScoreSubmitFailedListener(googleSignInHelper));
                    return;
                }

                // Reached only if the activity was cleared between the first check and this one.
                DebugLog.logError();
            }
        }
    }
}
