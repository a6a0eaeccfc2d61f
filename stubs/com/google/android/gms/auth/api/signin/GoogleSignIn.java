// Stand-in for Google Sign-In's GoogleSignIn: answers from the result Intent it is handed (extra
// "googleSignInAccountId" for a signed-in account, else "googleSignInStatusCode", default 8) and
// keeps the signed-in account id in the shared preferences "com.google.android.gms.signin".
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    private static final String PREFS = "com.google.android.gms.signin";
    private static final String KEY_ACCOUNT_ID = "googleSignInAccountId";
    private static Context appContext;

    private GoogleSignIn() {
    }

    /**
     * Unlike Google Sign-In, the options are ignored here; the activity is used only to remember
     * the application context that a later getSignedInAccountFromIntent saves the account with.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        appContext = activity.getApplicationContext();
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String id = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_ACCOUNT_ID, null);
        return id == null ? null : new GoogleSignInAccount(id);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return Tasks.forException(new ApiException(new Status(8)));
        }
        String id = data.getStringExtra(KEY_ACCOUNT_ID);
        if (TextUtils.isEmpty(id)) {
            return Tasks.forException(new ApiException(new Status(data.getIntExtra("googleSignInStatusCode", 8))));
        }
        // Unlike Google Sign-In, the account is stored only if getClient ran earlier in this
        // process; otherwise getLastSignedInAccount still returns null afterwards.
        if (appContext != null) {
            appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_ACCOUNT_ID, id).apply();
        }
        return Tasks.forResult(new GoogleSignInAccount(id));
    }
}
