// Stand-in for RxAndroid 2's io.reactivex.android.schedulers.AndroidSchedulers: schedulers that run work on a Looper's thread.
package io.reactivex.android.schedulers;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class AndroidSchedulers {
    private AndroidSchedulers() {
    }

    public static Scheduler mainThread() {
        // Builds a new scheduler on each call, where RxAndroid returns one shared main-thread
        // scheduler.
        return from(Looper.getMainLooper());
    }

    public static Scheduler from(Looper looper) {
        if (looper == null) {
            throw new NullPointerException("looper == null");
        }
        final Handler handler = new Handler(looper);
        return Schedulers.from(new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        });
    }
}
