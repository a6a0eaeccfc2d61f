/*
 * Passes Google sign-in outcomes on to an optional SignInCallback, reporting errors and cancels to
 * StatsReporter first.
 */
package com.melratec.game.main.game.googlesignin;

import com.common.base.log.DebugLog;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.melratec.game.main.login.google.GoogleLoginListener;
import com.melratec.game.main.stats.StatsReporter;

import java.lang.ref.WeakReference;

public final class PlayGamesLoginListener implements GoogleLoginListener
{
	final GoogleSignInHelper helper;
	final GoogleSignInHelper.SignInCallback callback;

	public PlayGamesLoginListener(GoogleSignInHelper helper, GoogleSignInHelper.SignInCallback callback) {
		this.helper = helper;
		this.callback = callback;
	}

	@Override
	public final void onSignInSuccess(GoogleSignInAccount account)
	{
		if(callback != null)
		{
			// The account is handed over weakly, so the receiver has to check get() for null
			// before using it.
			callback.onSuccess(new WeakReference<GoogleSignInAccount>(account));
		}

	}

	@Override
	public final void onSignInError(int errorCode)
	{
		StatsReporter.report((byte)3, errorCode);
		if(callback != null)
		{
			callback.onFailure();
		}

	}

	@Override
	public final void onSignInCancelled()
	{
		// A cancel reaches no callback, so whoever waits on it gets neither onSuccess nor
		// onFailure.
		StatsReporter.report((byte)4, 0);
		DebugLog.logError();
	}
}
