package com.melratec.game.main.stat;

import com.melratec.game.main.stats.StatsReporter;

/**
 * Promote guide dialog: action 1 shown, 2 confirmed, 3 later or back, 4 Home.
 */
public final class StatReporter {
    private final byte action;
    private final byte source;

    public StatReporter(byte action, byte source) {
        this.action = action;
        this.source = source;
    }

    public final void report() {
        StatsReporter.send("promote_guide", "action", action, "source", source);
    }
}
