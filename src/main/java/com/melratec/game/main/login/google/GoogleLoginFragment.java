package com.melratec.game.main.login.google;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.core.base.log.DebugLog;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.c_2;
import com.google.android.gms.auth.api.signin.d_2;
import com.google.android.gms.auth.api.signin.internal.i;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.b_2;
import com.google.android.gms.common.internal.t;
import com.google.android.gms.d.g_2;
import com.google.android.gms.d.j;

/**
 * Builds the sign-in client and turns the result for request code 1001 into one listener call.
 */
public final class GoogleLoginFragment extends Fragment {
    private final int requestCode = 1001;
    public boolean isPlayGameSignIn = false;
    public c_2 client;
    public GoogleLoginListener listener;

    public GoogleLoginFragment() {
    }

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

        // With no arguments, isPlayGameSignIn stays false and the ordinary client is built later.
        if (getArguments() != null) {
            isPlayGameSignIn = getArguments().getBoolean("is_google_play_game_sign", false);
        }

        // The play-games client is built here; the other one is built in onActivityCreated, so
        // client is null until then in that case.
        if (isPlayGameSignIn) {
            GoogleSignInOptions options = new GoogleSignInOptions.a_2(GoogleSignInOptions.g).b();
            client = com.google.android.gms.auth.api.signin.a_2.a(getActivity(), options);
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!isPlayGameSignIn) {
            GoogleSignInOptions.a_2 builder = new GoogleSignInOptions.a_2(GoogleSignInOptions.f);
            builder.b = true;
            t.a("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com");
            // Rejects a second, different server client id before assigning it.
            t.b(builder.c == null || builder.c.equals("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com"),
                    "two different server client ids provided");
            builder.c = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com";
            builder.a.add(GoogleSignInOptions.b);
            GoogleSignInOptions options = builder.b();
            client = com.google.android.gms.auth.api.signin.a_2.a(getActivity(), options);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are ignored.
        if (requestCode == this.requestCode) {
            // Result code 0 means cancelled; every other code goes on to be parsed.
            if (resultCode == 0) {// sign-in cancelled
                if (listener != null) {
                    listener.onSignInCancelled();
                }
            } else {
                d_2 _result = i.a(data);
                // A null result gives a failed task. Otherwise the task succeeds only with a good
                // status and an account; if not, it fails with that status.
                g_2<GoogleSignInAccount> _task = _result == null ? j.a(com.google.android.gms.common.internal.b_2.a(Status.c)) : (_result.getStatus().a() && _result.a != null ? j.a(_result.a) : j.a(com.google.android.gms.common.internal.b_2.a(_result.getStatus())));

                try {
                    GoogleSignInAccount account = _task.a(b_2.class);
                    // A null account reports 10003. Nothing is reported when listener is null.
                    if (listener != null && account != null) {
                        listener.onSignInSuccess(account);
                    } else {
                        if (listener != null) {
                            listener.onSignInError(10003);
                        }
                    }
                } catch (b_2 e) {
                    new StringBuilder(" sign in failed:").append(e.a());
                    DebugLog.error();
                    new StringBuilder(" message :").append(e.toString());
                    DebugLog.error();
                    if (listener != null) {
                        // The exception's own code is passed on as the error code.
                        listener.onSignInError(e.a());
                    }
                }
            }
        }
    }
}
