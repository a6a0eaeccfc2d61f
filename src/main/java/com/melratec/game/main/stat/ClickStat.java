package com.melratec.game.main.stat;

import com.melratec.game.main.stats.StatsReporter;

public final class ClickStat {
    public static final int GAME_CLICK = 1;

    private final int action;
    private final int source;

    public ClickStat(int action, int source) {
        this.action = action;
        this.source = source;
    }

    public final void report() {
        StatsReporter.send("click", "action", action, "source", source);
    }
}
