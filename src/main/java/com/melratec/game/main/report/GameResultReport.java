package com.melratec.game.main.report;

import com.melratec.game.main.stats.StatsReporter;

public final class GameResultReport {
    private final String title;
    private final byte action;
    private final byte channel;

    public GameResultReport(String title, byte action, byte channel) {
        this.title = title;
        this.action = action;
        this.channel = channel;
    }

    public final void report() {
        StatsReporter.send("game_result", "title", title, "action", action, "channel", channel);
    }
}
