package com.melratec.game.main.report;

import com.melratec.game.main.stats.StatsReporter;

/**
 * action "1" opened, "2" left the app.
 */
public final class AdShowReporter {
    private final String adKey;
    private final String adType;

    public AdShowReporter(String adKey, String adType) {
        this.adKey = adKey;
        this.adType = adType;
    }

    public final void report(String action) {
        StatsReporter.send("ad_show", "ad_key", adKey, "ad_type", adType, "action", action);
    }
}
