package com.melratec.game.main.data;

import com.google.gson.JsonObject;
import com.melratec.game.base.net.model.ApiResponse;
import com.melratec.game.main.model.AuthInfo;
import com.melratec.game.main.page.main.adapter.bean.GameBean;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The game server's REST calls. The server address is a setting: the system property
 * "melratec.server.url" (an http URL ending in '/'), read once when this class is first used.
 * The socket address is the property "melratec.socket.address" (host:port); unset, it is the
 * server's host with the next port.
 */
public interface GameAPI {

    String KEY_SERVER_URL = "melratec.server.url";
    String KEY_SOCKET_ADDRESS = "melratec.socket.address";

    String BASE_URL = System.getProperty(KEY_SERVER_URL, "http://localhost:8360/");

    String PRIMARY_URL = BASE_URL;

    String SECONDARY_URL = System.getProperty(KEY_SOCKET_ADDRESS,
            okhttp3.HttpUrl.get(BASE_URL).host() + ":" + (okhttp3.HttpUrl.get(BASE_URL).port() + 1));

    @POST("user/guest_login")
    Call<ApiResponse<AuthInfo>> guestLogin(@Body RequestBody body);

    @GET("game/list")
    Call<ApiResponse<List<GameBean>>> getGameList();

    @POST("game/online")
    Call<ApiResponse<Map<Integer, Integer>>> getOnlineCounts(@Body RequestBody body);

    @POST("robot/random")
    Call<ApiResponse<JsonObject>> getRandomRobotInfo(@Body RequestBody body);
}
