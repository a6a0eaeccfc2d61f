// Stand-in for Facebook Audience Network's internal reward server request: a GET of the reward url on the
// given executor; a 2xx answer is a granted reward, any other answer is not, an I/O failure fails.
// The callback runs on the main looper.
package com.facebook.ads.internal.util.network;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.Executor;

public class RewardServerRequest {
    private final Map<String, String> params;
    private final Handler handler = new Handler(Looper.getMainLooper());
    public Callback callback;

    public RewardServerRequest(Context context, Map<String, String> params) {
        this.params = params;
    }

    public void executeOnExecutor(Executor executor, final String url) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                RewardServerResponse response;
                try {
                    Uri.Builder builder = Uri.parse(url).buildUpon();
                    for (Map.Entry<String, String> param : params.entrySet()) {
                        builder.appendQueryParameter(param.getKey(), param.getValue());
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(builder.build().toString()).openConnection();
                    try {
                        int code = connection.getResponseCode();
                        response = new RewardServerResponse(code >= 200 && code < 300);
                    } finally {
                        connection.disconnect();
                    }
                } catch (IOException | RuntimeException e) {
                    response = null;
                }
                final RewardServerResponse result = response;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (result == null) {
                            callback.onRewardFailed();
                        } else {
                            callback.onRewardResult(result);
                        }
                    }
                });
            }
        });
    }

    public interface Callback {
        void onRewardFailed();

        void onRewardResult(RewardServerResponse response);
    }
}
