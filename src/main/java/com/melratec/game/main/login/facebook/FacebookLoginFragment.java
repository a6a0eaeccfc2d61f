/*
 * Headless fragment that runs the Facebook login callback and turns its outcome into one call on
 * listener. onCreate registers a callback with the LoginManager singleton, and onActivityResult
 * feeds results to it. A successful login starts an asynchronous Graph "me" request. The profile
 * name and picture URL it returns are saved to PreferenceStore before the listener is told. Every
 * path clears listener after calling it, so a listener receives a single outcome and must be set
 * again for the next attempt.
 */
package com.melratec.game.main.login.facebook;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.common.base.log.DebugLog;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.melratec.game.main.app.MelraTecApplication;
import com.melratec.game.main.sp.PreferenceStore;

import org.json.JSONObject;

import ks.cm.antivirus.common.ui.AppToast;

public final class FacebookLoginFragment extends Fragment {
    private CallbackManager callbackManager = null;
    private final String tag = "FbOnResultFragment";
    /**
     * Public so the owner can assign it; set back to null after each outcome it receives.
     */
    public LoginListener listener = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is not retained, so a recreated activity gets a fresh instance whose
        // listener starts out null again.
        setRetainInstance(false);

        // The SDK is initialised once, with the application context, before LoginManager is used.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        }
        callbackManager = new CallbackManagerImpl();

        LoginManager loginManager = LoginManager.getInstance();
        FacebookCallback<LoginResult> callback = new FacebookCallback<LoginResult>() {
            @Override
            public final void onSuccess(LoginResult result) {
                final AccessToken accessToken = result.getAccessToken();
                // A missing token gives a null userId, which TextUtils treats as empty, so it
                // takes the failure path with a toast.
                final String userId = accessToken == null ? null : accessToken.getUserId();
                if (TextUtils.isEmpty(userId)) {
                    AppToast.makeText(MelraTecApplication.getContext(), "Logged in failed, please try again later", Toast.LENGTH_SHORT).show();
                    if (listener != null) {
                        listener.onLoginFailed();
                        listener = null;
                    }
                    return;
                }

                final boolean showToast = false;

                // The profile is fetched with the same access token; onCompleted runs later, after
                // onSuccess has already returned.
                GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public final void onCompleted(JSONObject object, GraphResponse response) {
                        // With no JSON profile the attempt is reported as a failure, with no toast
                        // on this path.
                        if (object == null) {
                            DebugLog.error();
                            if (listener != null) {
                                listener.onLoginFailed();
                                listener = null;
                            }
                            return;
                        }
                        try {
                            // optString returns an empty string for a missing key, so an absent
                            // name is stored and passed on as empty rather than null.
                            String id = object.optString("id");
                            final String name = object.optString("name");
                            // If the profile has no id, use the token's user id. It is non-empty
                            // here, so id ends up non-empty.
                            if (TextUtils.isEmpty(id)) {
                                if (accessToken != null) {
                                    if (!TextUtils.isEmpty(accessToken.getUserId())) {
                                        id = accessToken.getUserId();
                                    } else {
                                        id = userId;
                                    }
                                }
                            }
                            // The picture URL is built from id on the graph host; for id 42 its
                            // path is /42/picture?type=large.
                            final String userFace = "https://graph.facebook.com/" + id + "/picture?type=large";

                            // Both values are written before the listener is called, so they are
                            // already in the store when onLoginSuccess runs.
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
                // The fields parameter limits what the Graph request returns; only name and id are
                // read in onCompleted.
                Bundle parameters = new Bundle();
                parameters.putString("fields", "name,id,first_name,email"); // 参数名id,first_name,email等 都为facebook格式
                request.setParameters(parameters);
                request.executeAsync();
                DebugLog.debug();
            }

            @Override
            public final void onCancel() {
                DebugLog.debug();
                // Cancellation notifies the listener without showing a toast.
                if (listener != null) {
                    listener.onLoginCancelled();
                    listener = null;
                }
            }

            @Override
            public final void onError(FacebookException error) {
                DebugLog.debug();
                // Errors show the same toast as a missing user id before notifying the listener.
                AppToast.makeText(MelraTecApplication.getContext(), "Logged in failed, please try again later", Toast.LENGTH_SHORT).show();

                if (listener != null) {
                    listener.onLoginFailed();
                    listener = null;
                }

            }
        };
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        loginManager.registerCallback(callbackManager, callback);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is handed to the callback manager, which routes Facebook login results to
        // the callback registered in onCreate.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Static and using the application context, so it works whether or not the fragment is
     * attached.
     */
    static void showLoginSuccessToast() {
        AppToast.makeText(MelraTecApplication.getContext(), "Logged in successfully", Toast.LENGTH_SHORT).show();
    }
}
