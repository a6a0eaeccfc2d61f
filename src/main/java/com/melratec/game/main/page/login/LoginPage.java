/*
 * Shows the login layout and forwards each of its two sign-in buttons to the presenter field,
 * which must be set before the user taps.
 */
package com.melratec.game.main.page.login;

import android.view.View;
import android.view.ViewGroup;

import com.melratec.game.main.page.BasePage;
import com.melratec.game.whitecells.R;

/**
 * Sign-in page of login mode: Google or Facebook.
 */
public class LoginPage extends BasePage {
    public LoginPresenter presenter;

    public LoginPage(ViewGroup pageContainer) {
        super(pageContainer);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Listeners are attached in onInit, once the layout view exists, and each tap is a direct
        // call into LoginPresenter.
        view.findViewById(R.id.btn_google_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loginWithGoogle();
            }
        });
        view.findViewById(R.id.btn_facebook_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loginWithFacebook();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_page_layout;
    }
}
