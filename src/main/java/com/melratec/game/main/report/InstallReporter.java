package com.melratec.game.main.report;

import com.melratec.game.main.stats.StatsReporter;

import ks.cm.antivirus.common.channel.ChannelHelper;

/**
 * Sent for every accepted install referrer, with the channel as stored after it.
 */
public final class InstallReporter {
    public final void report() {
        StatsReporter.send("install", "channel", ChannelHelper.getChannel());
    }
}
