package com.melratec.game.main.login.facebook;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.core.base.log.DebugLog;
import com.facebook.e_2;
import com.facebook.g_2;
import com.facebook.j;
import com.facebook.login.m;
import com.facebook.login.m$1;
import com.facebook.login.o;
import com.facebook.n;
import com.facebook.q;
import com.melratec.game.main.app.MelraTecApplication;
import com.melratec.game.main.sp.PreferenceStore;

import org.json.JSONObject;

import ks.cm.antivirus.common.ui.AppToast;

/**
 * Fragment with no view that receives the Facebook login result. Each outcome calls listener at
 * most once and then clears it, so a later callback for the same login reports nothing.
 */
public final class FacebookLoginFragment extends Fragment {
    private e_2 callbackManager = null;
    private final String tag = "FbOnResultFragment";
    public LoginListener listener = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(false);

        if (!n.a()) {
            n.a(getActivity().getApplicationContext());
        }
        callbackManager = new com.facebook.internal.e_2();

        m loginManager = m.a();
        final e_2 manager = callbackManager;
        g_2<o> callback = new g_2<o>() {
            @Override
            public final void a(o result) {
                final com.facebook.a_2 accessToken = result.a;
                final String userId = accessToken == null ? null : accessToken.d;
                // A token with no user id counts as failure: show a toast, then report the
                // failure.
                if (TextUtils.isEmpty(userId)) {
                    AppToast.makeText(MelraTecApplication.getContext(), "Logged in failed, please try again later", Toast.LENGTH_SHORT).show();
                    if (listener != null) {
                        listener.onLoginFailed();
                        listener = null;
                    }
                    return;
                }

                // Always false, so no toast is shown from the profile request, on either success
                // or failure.
                final boolean showToast = false;

                q request = q.a(accessToken, new q.c_2() {
                    @Override
                    public final void a(JSONObject object) {
                        // A null profile response is reported as a failure, without a toast.
                        if (object == null) {
                            DebugLog.error();
                            if (listener != null) {
                                listener.onLoginFailed();
                                listener = null;
                            }
                            return;
                        }
                        try {
                            String id = object.optString("id");
                            final String name = object.optString("name");
                            // If the profile has no id, use accessToken.h, then the token's user
                            // id. The token's user id is non-empty here, so id ends up non-empty.
                            if (TextUtils.isEmpty(id)) {
                                if (accessToken != null) {
                                    if (!TextUtils.isEmpty(accessToken.h)) {
                                        id = accessToken.h;
                                    } else {
                                        id = userId;
                                    }
                                }
                            }
                            final String userFace = "https://graph.facebook.com/" + id + "/picture?type=large";

                            // Name and picture URL are stored before the listener is told, so they
                            // are already saved when onLoginSuccess runs.
                            PreferenceStore.getInstance(0).putString("fb_user_name", name);
                            PreferenceStore.getInstance(0).putString("fb_user_face_url", userFace);
                            new StringBuilder("Logged in successfully! userName=").append(name).append(",userFace=").append(userFace);
                            DebugLog.info();
                            if (listener != null) {
                                listener.onLoginSuccess(name, userFace);
                                listener = null;
                            }

                            if (showToast) {
                                showLoginSuccessToast();
                            }
                        } catch (Exception e) {

                            if (showToast) {
                                AppToast.makeText(MelraTecApplication.getContext(), "Logged in failed, please try again later", Toast.LENGTH_SHORT).show();
                            }

                            DebugLog.error();
                            if (listener != null) {
                                listener.onLoginFailed();
                                listener = null;
                            }
                        }
                    }
                });
                Bundle parameters = new Bundle();
                // Only these fields are requested; id and name are the only ones read above.
                parameters.putString("fields", "name,id,first_name,email"); // 参数名id,first_name,email等 都为facebook格式
                request.d = parameters;
                request.b();
                DebugLog.debug();
            }

            @Override
            public final void a() {
                // Cancellation reports to the listener without a toast.
                DebugLog.debug();
                if (listener != null) {
                    listener.onLoginCancelled();
                    listener = null;
                }
            }

            @Override
            public final void b() {
                // This path shows the failure toast and reports failure.
                DebugLog.debug();
                AppToast.makeText(MelraTecApplication.getContext(), "Logged in failed, please try again later", Toast.LENGTH_SHORT).show();

                if (listener != null) {
                    listener.onLoginFailed();
                    listener = null;
                }

            }
        };
        // callbackManager is always created as the internal type in onCreate, so this throws only
        // if that creation changes.
        if (!(manager instanceof com.facebook.internal.e_2)) {
            throw new j("Unexpected CallbackManager, please use the provided Factory.");
        }
        ((com.facebook.internal.e_2) manager).b(com.facebook.internal.e_2.b_2.Login.a(), new m$1(loginManager, callback));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed to callbackManager, which is null until onCreate has
        // run.
        callbackManager.a(requestCode, resultCode, data);
    }

    static void showLoginSuccessToast() {
        AppToast.makeText(MelraTecApplication.getContext(), "Logged in successfully", Toast.LENGTH_SHORT).show();
    }
}
