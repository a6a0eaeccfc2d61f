/*
 * Callbacks through which GoogleLoginFragment reports sign-in success, an error code, or
 * cancellation.
 */
package com.melratec.game.main.login.google;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public interface GoogleLoginListener {
    void onSignInSuccess(GoogleSignInAccount account);

    void onSignInError(int code);

    void onSignInCancelled();
}
