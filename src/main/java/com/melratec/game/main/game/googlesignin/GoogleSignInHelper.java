package com.melratec.game.main.game.googlesignin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.core.base.log.DebugLog;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.d.e_2;
import com.google.android.gms.games.d_2;
import com.google.android.gms.games.h_2;
import com.google.android.gms.games.t;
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

    public h_2 gamesClient;

    /**
     * Builds gamesClient only when someone is already signed in; otherwise it stays null until
     * openSavedGames creates it.
     */
    private GoogleSignInHelper() {
        if (GoogleLogin.isSignedIn()) {
            gamesClient = d_2.a(
                MelraTecApplication.getInstance(), GoogleLogin.getSignedInAccount()
            );

        }


    }

    /**
     * Starts as "-" so a differing account.a value on the first call triggers a new client.
     */
    String lastAccountId = "-";

    public final void openSavedGames(
        final WeakReference<Activity> activityRef,
        String saveName, final GoogleSignInAccount account
    ) {
        // When the activity is gone, nothing is opened and only an error is logged.
        if (activityRef != null && activityRef.get() != null)
        {
            // An empty value, such as one copied from account.a, is reset to "-".
            if (TextUtils.isEmpty(lastAccountId)) {
                lastAccountId = "-";
            }

            // Rebuilds the client when none exists or account.a differs from the last value, so a
            // switched account does not reuse the old client.
            if (gamesClient == null || (account != null && !lastAccountId.equals(account.a))) {
                gamesClient = d_2.a(
                    MelraTecApplication.getInstance(), account
                );
				lastAccountId = account.a;

            }

            // The success result is cast to Intent and started from the referenced activity; any
            // other result type throws ClassCastException.
            gamesClient.doRead(new t(saveName))
                .a(
                    new e_2() {
                        @Override
                        public final void a(Object result) {
                            Intent data = (Intent) result;
                            IntentUtils.startActivity(activityRef.get(), data);
                        }
                    }
                )
                .a(
                    new com.google.android.gms.d.d_2() {
                        @Override
                        public final void a(Exception e) {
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
