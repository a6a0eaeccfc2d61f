package com.melratec.game.main.app.module;

import com.melratec.game.socket.SocketClient;

/**
 * Owns the app's one game-server socket client.
 */
public final class SocketModule {

    private static SocketClient client;

    private SocketModule() {
    }

    /**
     * Creates the client on first use and again after release.
     */
    public static synchronized SocketClient getClient() {
        if (client == null) {
            client = new SocketClient();
        }
        return client;
    }

    public static void init() {
        getClient();
    }

    public static void start() {
        getClient().connect();
    }

    public static synchronized void release() {
        client = null;
    }
}
