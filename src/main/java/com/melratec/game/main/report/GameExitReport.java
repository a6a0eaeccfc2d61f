package com.melratec.game.main.report;

import com.melratec.game.main.stats.StatsReporter;

/**
 * type 1 at launch, 2 at exit with the seconds played.
 */
public final class GameExitReport {
    private final byte type;
    private final String title;
    private final long seconds;

    public GameExitReport(byte type, String title, long seconds) {
        this.type = type;
        this.title = title;
        this.seconds = seconds;
    }

    public final void report() {
        StatsReporter.send("game_exit", "type", type, "title", title, "seconds", seconds);
    }
}
