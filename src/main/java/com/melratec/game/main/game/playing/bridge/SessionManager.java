/*
 * A memberless singleton whose one instance SessionHolder creates on first use.
 */
package com.melratec.game.main.game.playing.bridge;

final class SessionManager {

    private SessionManager() {
    }

    static final class SessionHolder {
        static SessionManager INSTANCE = new SessionManager();
    }
}
