package com.melratec.game.network.retrofit;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One OkHttp client shared by one Retrofit per base URL.
 */
public final class RetrofitClient {

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static final class InstanceHolder {
        public static final RetrofitClient INSTANCE = new RetrofitClient();
    }

    private final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    private final Map<String, Retrofit> retrofits = new ConcurrentHashMap<>();

    private RetrofitClient() {
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public <S> S create(String baseUrl, Class<S> service) {
        Retrofit retrofit = retrofits.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(httpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            retrofits.put(baseUrl, retrofit);
        }
        return retrofit.create(service);
    }

    /**
     * Runs the call on the calling thread. An I/O failure or a non-2xx answer gives null.
     */
    public <R> R execute(Call<R> call) {
        try {
            Response<R> response = call.execute();
            if (!response.isSuccessful()) {
                return null;
            }
            return response.body();
        } catch (IOException e) {
            return null;
        }
    }
}
