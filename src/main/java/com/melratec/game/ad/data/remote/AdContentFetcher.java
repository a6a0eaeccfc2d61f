package com.melratec.game.ad.data.remote;

import com.melratec.game.network.retrofit.RetrofitClient;

import java.io.IOException;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the ad content stored under the cloud-config url.
 */
public final class AdContentFetcher {

    /**
     * The returned source does the GET on an io thread, whatever thread subscribes, and gives the
     * body text; an I/O failure or a non-2xx answer ends it with an IOException.
     */
    public Observable<String> download(final String url) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                Request request = new Request.Builder().url(url).get().build();
                try (Response response = RetrofitClient.InstanceHolder.INSTANCE.getHttpClient().newCall(request).execute()) {
                    if (!response.isSuccessful() || response.body() == null) {
                        throw new IOException("ad content download failed: " + response.code());
                    }
                    return response.body().string();
                }
            }
        }).subscribeOn(Schedulers.io());
    }
}
