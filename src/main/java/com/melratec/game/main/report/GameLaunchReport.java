package com.melratec.game.main.report;

import com.melratec.game.main.stats.StatsReporter;

/**
 * code "10000" launched, "10001" no game path, "10002" no launch data.
 */
public final class GameLaunchReport {
    private final boolean ok;
    private final String title;
    private final String code;

    public GameLaunchReport(boolean ok, String title, String code) {
        this.ok = ok;
        this.title = title;
        this.code = code;
    }

    public final void report() {
        StatsReporter.send("game_launch", "ok", ok, "title", title, "code", code);
    }
}
