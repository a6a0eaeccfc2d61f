/*
 * Callbacks through which FacebookLoginFragment reports a single login outcome.
 */
package com.melratec.game.main.login.facebook;

public interface LoginListener {
    void onLoginCancelled();

    void onLoginSuccess(String userName, String userface);

    void onLoginFailed();
}
