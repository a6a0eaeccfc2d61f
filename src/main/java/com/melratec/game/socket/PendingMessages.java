package com.melratec.game.socket;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Messages that arrived while no page was visible, kept for replay on resume.
 */
public final class PendingMessages {

    private static final CopyOnWriteArrayList<SocketMessage> MESSAGES = new CopyOnWriteArrayList<>();

    private PendingMessages() {
    }

    public static CopyOnWriteArrayList<SocketMessage> get() {
        return MESSAGES;
    }
}
