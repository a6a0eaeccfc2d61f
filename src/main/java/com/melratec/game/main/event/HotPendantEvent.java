/*
 * Sends a hot-pendant show (1) or click (2), along with the given title, to the stats reporter
 * under the event name hot_pendant.
 */
package com.melratec.game.main.event;

import com.melratec.game.main.stats.StatsReporter;

public final class HotPendantEvent {
    public static final byte ACTION_SHOW = 1;
    public static final byte ACTION_CLICK = 2;

    private final byte action;
    private final String title;

    public HotPendantEvent(byte action, String title) {
        this.action = action;
        this.title = title;
    }

    public final void send() {
        StatsReporter.send("hot_pendant", "action", action, "title", title);
    }
}
