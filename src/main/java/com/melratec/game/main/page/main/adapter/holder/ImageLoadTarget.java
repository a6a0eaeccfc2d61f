/*
 * Receives the animated image that GameCardHolder requests and shows it in that holder's gifView,
 * setting it to loop and starting playback.
 */
package com.melratec.game.main.page.main.adapter.holder;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

final class ImageLoadTarget extends SimpleTarget<GifDrawable> {

    final GameCardHolder cardHolder;

    ImageLoadTarget(GameCardHolder cardHolder) {
        super();
        this.cardHolder = cardHolder;
    }

    @Override
    public final void onResourceReady(GifDrawable drawable, Transition<? super GifDrawable> transition) {
        // A loop count of Integer.MAX_VALUE keeps it repeating. start runs after the drawable is
        // set on the view.
        drawable.setLoopCount(Integer.MAX_VALUE);
        cardHolder.gifView.setImageDrawable(drawable);
        drawable.start();
    }
}
