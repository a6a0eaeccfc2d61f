// Stand-in for Glide 4's com.bumptech.glide.Glide: the entry point, with(Context), and the loader's shared threads and client.
package com.bumptech.glide;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import okhttp3.OkHttpClient;

public class Glide {
    static final ExecutorService SOURCE_EXECUTOR = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "glide-source-thread");
            thread.setDaemon(true);
            return thread;
        }
    });
    static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * The latest request per target: a result that arrives after a newer load into the same view
     * is dropped, as Glide clears the earlier request of a reused view.
     */
    static final Map<Object, Object> REQUESTS = new WeakHashMap<>();

    private Glide() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }

    static Handler mainHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
