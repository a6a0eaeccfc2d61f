/*
 * Takes a name-and-avatar pair from an RxJava stream and posts a GuideRunnable on the given
 * Handler to open the guide dialog three seconds later. GuideRunnable and its listeners read the
 * context and Callback through this object.
 */
package com.melratec.game.main.page.promote;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.util.Pair;

import io.reactivex.functions.Consumer;

public final class BeautyGuideCallback implements Consumer<Pair<String, String>> {
    final Handler handler;
    final Context context;
    final PromoteUtils.Callback callback;


    public BeautyGuideCallback(Handler handler, Context context, PromoteUtils.Callback callback) {
        this.handler = handler;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void accept(Pair<String, String> pair) {
        // The delay is counted on uptimeMillis, the clock postAtTime expects. The string token
        // lets all pending guide posts be removed together through the Handler.
        handler.postAtTime(new GuideRunnable(this, pair),
                "beauty_guide_token", SystemClock.uptimeMillis() + 3000);
    }
}
