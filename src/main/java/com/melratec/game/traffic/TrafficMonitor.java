/*
 * Measures this app's network traffic per reporting period from the TrafficStats counters for the
 * app uid. collectTraffic compares the current cumulative byte counts with totals saved in
 * preferences, then stores the differences and a timestamp and returns the differences in
 * kilobytes. Within 24 hours of the last sample it returns the saved differences instead.
 * TrafficUsage carries the two figures and formats them as a query string.
 */
package com.melratec.game.traffic;

import android.content.Context;
import android.net.TrafficStats;

import com.melratec.game.main.sp.PreferenceStore;

public final class TrafficMonitor {
    /**
     * Stays 0 when no application info is available, which stops collectTraffic from ever taking a
     * new sample.
     */
    private int uid = 0;

    public TrafficMonitor(Context context) {
        if (context != null && context.getApplicationInfo() != null) {
            this.uid = context.getApplicationInfo().uid;
        }
    }

    /**
     * 收集流量
     */
    public final TrafficUsage collectTraffic() {

        // 24 * 3600 * 1000 is 86,400,000 ms, or one day since the last saved sample time.
        boolean needUploadTraffic = uid != 0
                && ((System.currentTimeMillis() - PreferenceStore.getInstance(0)
                .getLong("pref_key_last_traffic_report_time"))
                >= (24 * 3600 * 1000));

        if (!needUploadTraffic) {
            long currRx = PreferenceStore.getInstance(0).getLong("pref_key_current_rx_diff");
            long currTx = PreferenceStore.getInstance(0).getLong("pref_key_current_tx_diff");

            // Until the day has passed, this returns the previous period's saved differences, or
            // null when both are zero or less. For example, 5,000 rx bytes gives 4 KB after
            // integer division.
            if (currRx > 0 || currTx > 0) {
                return new TrafficUsage(currRx / 1024,
                        currTx / 1024);
            }
            return null;

        }


        long lastTotalRx = 0;
        long lastTotalTx = 0;
        long totalRx = 0;
        long totalTx = 0;
        long rxDiff = 0;
        long txDiff = 0;

        lastTotalRx = PreferenceStore.getInstance(0).getLong("pref_key_last_total_rx");
        try {
            totalRx = TrafficStats.getUidRxBytes(uid);
        } catch (Exception e) {
            new StringBuilder("getTrafficStats: ").append(e.getMessage());
            // -1 marks failure, which is also the value TrafficStats returns when counts are
            // unsupported. Either way the method returns null before anything is saved.
            totalRx = -1;
        }

        if (totalRx == -1) {
            return null;
        }

        lastTotalTx = PreferenceStore.getInstance(0).getLong("pref_key_last_total_tx");
        try {
            totalTx = TrafficStats.getUidTxBytes(uid);
        } catch (Exception e) {
            new StringBuilder("getTrafficStats: ").append(e.getMessage());
            totalTx = -1;
        }
        if (totalTx == -1) {
            return null;
        }


        // With no saved total (0), the first sample reports zero usage and only records the
        // baseline. A current total smaller than the saved one is clamped to 0.
        if (lastTotalRx != 0) {
            rxDiff = totalRx - lastTotalRx;
            if (rxDiff < 0) {
                rxDiff = 0;
            }
        }

        if (lastTotalTx != 0) {
            txDiff = totalTx - lastTotalTx;
            if (txDiff < 0) {
                txDiff = 0;
            }
        }

        // The totals become the next baseline, and the differences are saved so that calls later
        // that day can return them.
        PreferenceStore.getInstance(0).putLong("pref_key_last_total_rx", totalRx);
        PreferenceStore.getInstance(0).putLong("pref_key_last_total_tx", totalTx);
        // For example, a saved total of 1,000,000 and a current total of 1,512,000 rx bytes give a
        // difference of 512,000, or rxKb 500.
        TrafficUsage trafficUsage = new TrafficUsage(rxDiff / 1024,
                txDiff / 1024);

        PreferenceStore.getInstance(0).putLong("pref_key_current_rx_diff", rxDiff);
        PreferenceStore.getInstance(0).putLong("pref_key_current_tx_diff", txDiff);

        PreferenceStore.getInstance(0).putLong("pref_key_last_traffic_report_time",
                System.currentTimeMillis());

        return trafficUsage;
    }

    public static final class TrafficUsage {
        public long rxKb = 0;
        public long txKb = 0;


        public TrafficUsage(long rx, long tx) {
            rxKb = rx;
            txKb = tx;
        }

        @Override
        public final String toString() {
            // Produces, for example, "total_rx=500&total_tx=12".
            return "total_rx=" + rxKb + "&total_tx=" + txKb;

        }
    }
}
