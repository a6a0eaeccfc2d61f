package com.melratec.game.socket;

/**
 * Receives the game server's socket messages on the main thread.
 */
public interface SocketListener {

    /**
     * The message types wanted; an empty array takes every type.
     */
    int[] getMessageTypes();

    /**
     * An inactive listener gets nothing.
     */
    boolean isActive();

    void onMessage(String data, String type);
}
