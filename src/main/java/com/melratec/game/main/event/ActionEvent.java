package com.melratec.game.main.event;

import com.melratec.game.main.stats.StatsReporter;

/**
 * A promote page action together with the one before it.
 */
public final class ActionEvent {
    private final byte action;
    private final byte lastAction;

    public ActionEvent(byte action, byte lastAction) {
        this.action = action;
        this.lastAction = lastAction;
    }

    public final void send() {
        StatsReporter.send("promote_action", "action", action, "last_action", lastAction);
    }
}
