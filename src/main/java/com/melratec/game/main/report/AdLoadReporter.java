package com.melratec.game.main.report;

import com.melratec.game.main.stats.StatsReporter;

/**
 * adType "1" rewarded video, "2" interstitial. The code is 0 when loaded, the error code + 1 when
 * the load failed.
 */
public final class AdLoadReporter {
    private final String adKey;
    private final String adType;

    public AdLoadReporter(String adKey, String adType) {
        this.adKey = adKey;
        this.adType = adType;
    }

    public final void report(int code) {
        StatsReporter.send("ad_load", "ad_key", adKey, "ad_type", adType, "code", code);
    }
}
