package com.melratec.game.main.page.main.adapter.holder;

/**
 * Puts the loaded drawable into the card's image view and starts it.
 */
final class ImageLoadTarget extends com.a.a.h.a.g_2 {

    final GameCardHolder cardHolder;

    ImageLoadTarget(GameCardHolder cardHolder) {
        super();
        this.cardHolder = cardHolder;
    }

    @Override
    public final void a(Object resource) {
        // Any other resource type makes this cast throw ClassCastException.
        com.a.a.d.d.e.c_2 drawable = (com.a.a.d.d.e.c_2) resource;
        drawable.c = Integer.MAX_VALUE;
        cardHolder.gifView.setImageDrawable(drawable);
        drawable.start();
    }
}
