/*
 * Sends one back-alert action code, from 1 (show) to 4 (cancel), to the stats reporter under the
 * event name back_alert.
 */
package com.melratec.game.main.event;

import com.melratec.game.main.stats.StatsReporter;

public final class BackAlertEvent {
    public static final byte ACTION_SHOW = 1;
    public static final byte ACTION_TRY = 2;
    public static final byte ACTION_CLOSE = 3;
    public static final byte ACTION_CANCEL = 4;

    private final byte action;

    public BackAlertEvent(byte action) {
        this.action = action;
    }

    public final void send() {
        StatsReporter.send("back_alert", "action", action);
    }
}
