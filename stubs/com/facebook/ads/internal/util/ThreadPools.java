// Stand-in for Facebook Audience Network's internal thread pools: the executor background requests run on.
package com.facebook.ads.internal.util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class ThreadPools {
    public static final Executor DEFAULT_EXECUTOR = Executors.newCachedThreadPool();

    private ThreadPools() {
    }
}
