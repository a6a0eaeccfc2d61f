/*
 * Headless fragment that holds a GoogleSignInClient and turns the sign-in activity result into
 * calls on listener. The is_google_play_game_sign argument picks one of two modes. In game sign-in
 * mode the client is built in onCreate. In default mode it is built in onActivityCreated, with an
 * ID token and email requested. client therefore stays null until the matching callback has run.
 * Unlike the Facebook fragment, listener is never cleared, so it can receive more than one
 * outcome.
 */
package com.melratec.game.main.login.google;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.common.base.log.DebugLog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleLoginFragment extends Fragment {
    private final int requestCode = 1001;
    public boolean isPlayGameSignIn = false;
    public GoogleSignInClient client;
    public GoogleLoginListener listener;

    public GoogleLoginFragment() {
    }

    /**
     * The mode goes into the arguments bundle, so it survives the system recreating the fragment
     * through the empty constructor.
     */
    public static GoogleLoginFragment newInstance(boolean isPlayGameSignIn) {
        GoogleLoginFragment fragment = new GoogleLoginFragment();
        Bundle args = new Bundle();
        args.putBoolean("is_google_play_game_sign", isPlayGameSignIn);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(false);

        // Without arguments, as when the constructor is called directly, the fragment stays in
        // default sign-in mode.
        if (getArguments() != null) {
            isPlayGameSignIn = getArguments().getBoolean("is_google_play_game_sign", false);
        }

        if (isPlayGameSignIn) {
            GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build();
            client = GoogleSignIn.getClient(getActivity(), options);
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onCreate, so in game mode the client built there is left
        // untouched.
        if (!isPlayGameSignIn) {
            GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
            builder.requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com");
            builder.requestEmail();
            GoogleSignInOptions options = builder.build();
            client = GoogleSignIn.getClient(getActivity(), options);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results carrying any other request code are ignored.
        if (requestCode == this.requestCode) {
            if (resultCode == Activity.RESULT_CANCELED) {// sign-in cancelled
                if (listener != null) {
                    listener.onSignInCancelled();
                }
            } else {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

                try {
                    GoogleSignInAccount account = task.getResult(ApiException.class);
                    // A null account is reported as error code 10003; if no listener is set, the
                    // result is dropped silently.
                    if (listener != null && account != null) {
                        listener.onSignInSuccess(account);
                    } else {
                        if (listener != null) {
                            listener.onSignInError(10003);
                        }
                    }
                } catch (ApiException e) {
                    new StringBuilder(" sign in failed:").append(e.getStatusCode());
                    DebugLog.error();
                    new StringBuilder(" message :").append(e.toString());
                    DebugLog.error();
                    if (listener != null) {
                        listener.onSignInError(e.getStatusCode());
                    }
                }
            }
        }
    }
}
