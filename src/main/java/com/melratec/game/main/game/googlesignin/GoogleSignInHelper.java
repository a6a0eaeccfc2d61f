package com.melratec.game.main.game.googlesignin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.common.base.log.DebugLog;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.melratec.game.main.login.google.GoogleLogin;
import com.melratec.game.main.app.MelraTecApplication;
import com.melratec.game.utils.IntentUtils;

import java.lang.ref.WeakReference;

/**
 * Singleton created by SingletonHolder on the first getInstance call.
 */
public class GoogleSignInHelper {
    public static final String TAG = "a";

    public interface SignInCallback {
        void onSuccess(WeakReference<GoogleSignInAccount> gRef);
        void onFailure();
    }

    public LeaderboardsClient gamesClient;

    /**
     * Builds gamesClient only when someone is already signed in; otherwise it stays null until
     * openSavedGames creates it.
     */
    private GoogleSignInHelper() {
        if (GoogleLogin.isSignedIn()) {
            gamesClient = Games.getLeaderboardsClient(
                MelraTecApplication.getInstance(), GoogleLogin.getSignedInAccount()
            );

        }


    }

    /**
     * Starts as "-" so a differing account id on the first call triggers a new client.
     */
    String lastAccountId = "-";

    public final void openSavedGames(
        final WeakReference<Activity> activityRef,
        String saveName, final GoogleSignInAccount account
    ) {
        // When the activity is gone, nothing is opened and only an error is logged.
        if (activityRef != null && activityRef.get() != null)
        {
            // An empty value, such as one copied from the account id, is reset to "-".
            if (TextUtils.isEmpty(lastAccountId)) {
                lastAccountId = "-";
            }

            // Rebuilds the client when none exists or the account id differs from the last value, so a
            // switched account does not reuse the old client.
            if (gamesClient == null || (account != null && !lastAccountId.equals(account.getId()))) {
                gamesClient = Games.getLeaderboardsClient(
                    MelraTecApplication.getInstance(), account
                );
				lastAccountId = account.getId();

            }

            // The success result is cast to Intent and started from the referenced activity; any
            // other result type throws ClassCastException.
            gamesClient.getLeaderboardIntent(saveName)
                .addOnSuccessListener(
                    new OnSuccessListener<Object>() {
                        @Override
                        public final void onSuccess(Object result) {
                            Intent data = (Intent) result;
                            IntentUtils.startActivity(activityRef.get(), data);
                        }
                    }
                )
                .addOnFailureListener(
                    new OnFailureListener() {
                        @Override
                        public final void onFailure(Exception e) {
                            // Read failures are ignored.
                        }
                    }
                );

        } else {
        	DebugLog.logError();
		}
    }

	private static final class SingletonHolder
	{
		private static GoogleSignInHelper INSTANCE = new GoogleSignInHelper();
	}

	public static GoogleSignInHelper getInstance() {
    	return SingletonHolder.INSTANCE;
	}

}
