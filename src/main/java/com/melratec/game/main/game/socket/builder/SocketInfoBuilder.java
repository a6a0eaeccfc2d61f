/*
 * Holds the SocketInfoParams it was given in a public field.
 */
package com.melratec.game.main.game.socket.builder;

public class SocketInfoBuilder {
    public final SocketInfoParams params;

    public SocketInfoBuilder(SocketInfoParams params) {
        this.params = params;
    }
}
