package com.melratec.game.main.report;

import com.melratec.game.main.stats.StatsReporter;

/**
 * Exit dialog of a game: action 1 shown, 2 quit, 3 cancelled.
 */
public final class GameEnterReport {
    private final String title;
    private final byte action;

    public GameEnterReport(String title, byte action) {
        this.title = title;
        this.action = action;
    }

    public final void report() {
        StatsReporter.send("game_enter", "title", title, "action", action);
    }
}
