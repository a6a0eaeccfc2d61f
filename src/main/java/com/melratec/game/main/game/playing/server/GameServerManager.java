/*
 * A process-wide singleton that keeps the latest GameToClient passed to setService and a list of
 * listeners for game events. notifyGameEvent posts to the main looper and calls each listener in
 * the list at that moment, in the order added; the copy-on-write list lets a listener add or
 * remove listeners during delivery without disturbing the loop.
 */
package com.melratec.game.main.game.playing.server;

import android.os.Handler;
import android.os.Looper;

import com.melratec.game.main.game.playing.ipc.GameToClient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Game-process side of the IPC: holds the main process's callback and hands server events to the
 * game screens.
 */
public final class GameServerManager {

    public interface GameServerListener {
        void onReady();

        void onGameEvent(String content, int eventType);
    }

    private final List<GameServerListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null until registerCallback stores one; volatile so a value written on one thread is seen by
     * readers on another.
     */
    private volatile GameToClient service;

    private GameServerManager() {
    }

    public static GameServerManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final GameServerManager INSTANCE = new GameServerManager();
    }

    public void addListener(GameServerListener listener) {
        // A listener added twice is kept once, so it receives each event only once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(GameServerListener listener) {
        listeners.remove(listener);
    }

    void setService(GameToClient service) {
        this.service = service;
    }

    public GameToClient getService() {
        return service;
    }

    /**
     * Delivered on the main thread, in the order the listeners were added.
     */
    void notifyGameEvent(final String content, final int eventType) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (GameServerListener listener : listeners) {
                    listener.onGameEvent(content, eventType);
                }
            }
        });
    }
}
