/*
 * Runs on the main handler after new ad content is stored, and rebuilds the shared game ad map
 * from that content.
 */
package com.melratec.game.ad.data;

final class AdContentPostRunnable implements Runnable {
    final AdContentSubscriber subscriber;

    AdContentPostRunnable(AdContentSubscriber adContentSubscriber) {
        this.subscriber = adContentSubscriber;
    }

    @Override
    public final void run() {
        GameAdCache.CacheHolder.getInstance().refresh();
    }
}
