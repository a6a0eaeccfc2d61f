package com.melratec.game.main.page.login;

import android.app.Activity;

import com.common.base.log.DebugLog;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.melratec.game.main.login.facebook.FacebookLogin;
import com.melratec.game.main.login.facebook.LoginListener;
import com.melratec.game.main.login.google.GoogleLogin;
import com.melratec.game.main.login.google.GoogleLoginFragment;
import com.melratec.game.main.login.google.GoogleLoginListener;
import com.melratec.game.main.navigation.AppEventBus;
import com.melratec.game.main.navigation.PageState;
import com.melratec.game.main.page.BasePagePresenter;
import com.melratec.game.main.page.main.EntrancePresenter;

import java.util.Arrays;

/**
 * Signs in with Google or Facebook; a successful sign-in opens the entrance page.
 */
public final class LoginPresenter extends BasePagePresenter {
    public static class LoginState extends PageState {
    }

    private final Activity activity;
    private final GoogleLogin googleLogin;

    public LoginPresenter(LoginPage loginPage, Activity activity) {
        super(loginPage);
        this.activity = activity;
        this.googleLogin = new GoogleLogin(activity);
    }

    @Override
    public final Class getStateClass() {
        return LoginState.class;
    }

    /**
     * The sign-in result comes back to the fragment for request code 1001. The fragment builds
     * its client once the activity is created, so nothing starts before that.
     */
    final void loginWithGoogle() {
        GoogleLoginFragment fragment = googleLogin.getLoginFragment(false);
        if (fragment == null || fragment.client == null) {
            DebugLog.error();
            return;
        }
        fragment.listener = new GoogleLoginListener() {
            @Override
            public void onSignInSuccess(GoogleSignInAccount account) {
                openEntrance();
            }

            @Override
            public void onSignInError(int code) {
                DebugLog.error();
            }

            @Override
            public void onSignInCancelled() {
                DebugLog.debug();
            }
        };
        fragment.startActivityForResult(fragment.client.getSignInIntent(), 1001);
    }

    /**
     * The fragment stores the Facebook name and picture before it reports success, and tells the
     * user about a failure itself.
     */
    final void loginWithFacebook() {
        FacebookLogin facebookLogin = new FacebookLogin(activity);
        facebookLogin.fragment.listener = new LoginListener() {
            @Override
            public void onLoginCancelled() {
                DebugLog.debug();
            }

            @Override
            public void onLoginSuccess(String userName, String userface) {
                openEntrance();
            }

            @Override
            public void onLoginFailed() {
                DebugLog.error();
            }
        };
        LoginManager.getInstance().logInWithReadPermissions(facebookLogin.fragment, Arrays.asList("public_profile"));
    }

    private void openEntrance() {
        AppEventBus.getInstance().post(new EntrancePresenter.EntranceState());
    }
}
