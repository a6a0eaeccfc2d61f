/*
 * Keeps the login in preference store 0 and reads it back on demand. saveLoginInfo writes the
 * platform type, the user info as JSON and the token. The getters parse that JSON again on every
 * call and hold no copy. guestLogin builds the one network request here, a deferred call that
 * posts the device id. isNetworkReady and isSdkReady combine the saved login with the socket
 * client's connection state.
 */
package com.melratec.game.utils;

import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melratec.game.base.net.model.ApiResponse;
import com.melratec.game.main.app.MelraTecApplication;
import com.melratec.game.main.app.module.SocketModule;
import com.melratec.game.main.data.GameAPI;
import com.melratec.game.main.model.AuthInfo;
import com.melratec.game.main.model.UserInfo;
import com.melratec.game.main.sp.PreferenceStore;
import com.melratec.game.network.retrofit.RetrofitClient;

import java.io.IOException;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.RequestBody;

/**
 * The logged-in user and session. The login is kept in preference store 0, so both processes
 * and later starts see it.
 */
public final class GameInfoProvider {

    private static final String KEY_PLATFORM_TYPE = "login_platform_type";
    private static final String KEY_USER_INFO = "login_user_info";
    private static final String KEY_TOKEN = "login_token";

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final GameInfoProvider INSTANCE = new GameInfoProvider();

    private final Gson gson = new Gson();

    private GameInfoProvider() {
    }

    public static GameInfoProvider getInstance() {
        return INSTANCE;
    }

    /**
     * The guest login request. It runs on an io thread and answers on the main thread; a failed
     * request reaches onError.
     */
    public Observable<ApiResponse<AuthInfo>> guestLogin() {
        // fromCallable defers the body until subscription, so each subscriber sends its own
        // request.
        return Observable.fromCallable(new Callable<ApiResponse<AuthInfo>>() {
            @Override
            public ApiResponse<AuthInfo> call() throws Exception {
                JsonObject params = new JsonObject();
                params.addProperty("device_id", getDeviceId());
                JsonObject entity = new JsonObject();
                entity.add("data", params);
                // The body has the shape {"data":{"device_id":...}} and is sent with
                // RetrofitClient's JSON media type.
                RequestBody body = RequestBody.create(RetrofitClient.JSON, entity.toString());
                ApiResponse<AuthInfo> response = RetrofitClient.InstanceHolder.INSTANCE.execute(
                        RetrofitClient.InstanceHolder.INSTANCE.create(GameAPI.BASE_URL, GameAPI.class).guestLogin(body));
                // A null result becomes an IOException with its own message, which the subscriber
                // receives in onError.
                if (response == null) {
                    throw new IOException("guest login failed");
                }
                return response;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public void saveLoginInfo(int platformType, UserInfo userInfo, String token) {
        PreferenceStore prefs = PreferenceStore.getInstance(0);
        // isNetworkReady needs both the token and the user info, so it turns true only once both
        // are present.
        prefs.putInt(KEY_PLATFORM_TYPE, platformType);
        prefs.putString(KEY_USER_INFO, gson.toJson(userInfo));
        prefs.putString(KEY_TOKEN, token);
    }

    private UserInfo getUserInfo() {
        String json = PreferenceStore.getInstance(0).getString(KEY_USER_INFO, "");
        // An empty or missing entry gives null, and each getter below turns that into "".
        return TextUtils.isEmpty(json) ? null : gson.fromJson(json, UserInfo.class);
    }

    public String getUserId() {
        UserInfo user = getUserInfo();
        return user != null ? user.uuid : "";
    }

    public String getUserName() {
        UserInfo user = getUserInfo();
        return user != null ? user.nickname : "";
    }

    public String getUserAvatarUrl() {
        UserInfo user = getUserInfo();
        return user != null ? user.avatar : "";
    }

    /**
     * The login token; "" before the first login.
     */
    public String getSessionKey() {
        return PreferenceStore.getInstance(0).getString(KEY_TOKEN, "");
    }

    /**
     * True once a login has been saved.
     */
    public boolean isNetworkReady() {
        // Both parts are required: a token without user info, or user info without a token, reads
        // as not ready.
        return !TextUtils.isEmpty(getSessionKey()) && getUserInfo() != null;
    }

    /**
     * Logged in and the game server's socket connected, so matching can work.
     */
    public boolean isSdkReady() {
        // The login check runs first, so the socket client is asked only once a login is saved.
        return isNetworkReady() && SocketModule.getClient().isConnected();
    }

    private static String getDeviceId() {
        String id = Settings.Secure.getString(MelraTecApplication.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // ANDROID_ID can be absent. In that case the request carries "" as the device id.
        return id == null ? "" : id;
    }
}
