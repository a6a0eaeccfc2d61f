/*
 * Main-process singleton that owns the binding to GamePlayingService and routes the app's calls to
 * it. bindService creates a ServiceConnection that, on connect, wraps the binder as a
 * ClientToGame, registers the GameEventDispatcher callback, marks the manager bound and links to
 * binder death; a disconnect or the binder's death clears bound. runWhenConnected is the gate the
 * other methods use: it runs a task at once when remoteService is set and bound, and otherwise
 * starts a bind plus a thread that polls every 100 ms. playGame, notifyGameFinished and
 * sendIntValue each wrap one remote call in such a task and register the callback again first.
 */
package com.melratec.game.main.game.playing.bridge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.common.base.log.DebugLog;
import com.melratec.game.main.app.MelraTecApplication;
import com.melratec.game.main.app.ProcessUtil;
import com.melratec.game.main.game.bean.PlayGameInfoBean;
import com.melratec.game.main.game.playing.ipc.ClientToGame;
import com.melratec.game.main.game.playing.ipc.GameToClient;
import com.melratec.game.main.game.playing.server.GamePlayingService;

public class PlayingServiceManager implements IBinder.DeathRecipient {
    /**
     * volatile so that the double-checked getInstance never hands out a manager another thread has
     * only partly built.
     */
    private static volatile PlayingServiceManager instance;
    /**
     * Set in onServiceConnected and cleared by onServiceDisconnected and binderDied. remoteService
     * keeps its last value after a disconnect, so bound is what marks the link as down.
     */
    public boolean bound;
    /**
     * Kept so the next bindService call can unbind the earlier connection before it creates a new
     * one.
     */
    public ServiceConnection connection = null;
    /**
     * Package-private so the bridge tasks can register it with the service before each call.
     */
    GameToClient callback;
    ClientToGame remoteService;

    private PlayingServiceManager() {
        this.bound = false;
        // Building the manager in any other process throws, so getInstance fails there too.
        if (!ProcessUtil.isMainProcess()) {
            throw new RuntimeException("Must run on main process....");
        } else {
            this.callback = new GameEventDispatcher();
        }
    }

    public static PlayingServiceManager getInstance() {
        // The first null check skips the lock once the manager exists; the second stops two
        // threads that both saw null from building two managers.
        if (instance == null) {
            synchronized (PlayingServiceManager.class) {
                if (instance == null) {
                    instance = new PlayingServiceManager();
                }
            }
        }

        return instance;
    }

    /**
     * No-op when already connected. Each call releases the earlier ServiceConnection, which may still
     * be pending, and builds a fresh one; BIND_AUTO_CREATE starts the service if it isn't running.
     * Binding errors are printed and leave the state unchanged.
     */
    public final void bindService() {
        if (!this.isConnected()) {
            DebugLog.logBindStart();
            Context applicationContext = MelraTecApplication.getInstance().getApplicationContext();
            Intent intent = new Intent(applicationContext, GamePlayingService.class);
            if (this.connection != null) {
                try {
                    applicationContext.unbindService(this.connection);
                } catch (IllegalArgumentException e) {
                    // already unbound
                }
            }
            this.connection = new ServiceConnection() {
                public final void onServiceConnected(ComponentName className, IBinder binder) {
                    new StringBuilder("onServiceConnected ").append(Thread.currentThread().getName());
                    DebugLog.logConnected();
                    // The standard AIDL asInterface returns the local object for an in-process
                    // binder and a proxy otherwise.
                    PlayingServiceManager.this.remoteService = ClientToGame.ClientToGameStub.asInterface(binder);
                    if (PlayingServiceManager.this.remoteService != null) {
                        try {
                            PlayingServiceManager.this.remoteService.registerCallback(PlayingServiceManager.this.callback);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }

                    // bound becomes true only when the wrapped interface is non-null, so
                    // isConnected stays false if the wrap returned null.
                    if (PlayingServiceManager.this.remoteService != null) {
                        PlayingServiceManager.this.bound = true;
                    }

                    try {
                        // Registers the singleton as the DeathRecipient, so binderDied clears
                        // bound if the service's process dies.
                        binder.linkToDeath(getInstance(), 0);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                }

                // Only bound is cleared here; the stale remoteService stays, and isConnected
                // rejects it because bound is false.
                public final void onServiceDisconnected(ComponentName className) {
                    DebugLog.logConnected();
                    PlayingServiceManager.this.bound = false;
                }
            };

            try {
                // Binding is asynchronous: onServiceConnected arrives later on the main thread, so
                // isConnected is still false when bindService returns.
                MelraTecApplication.getInstance().getApplicationContext().bindService(intent, this.connection, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public final boolean isConnected() {
        // Both conditions are needed, because remoteService isn't cleared on disconnect or death.
        boolean gamePlayServiceAvailable = remoteService != null && bound;
        DebugLog.logCheck();
        return gamePlayServiceAvailable;
    }

    public final void runWhenConnected(final Runnable task) {
        if (!this.isConnected()) {
            this.bindService();
            (new Thread("Remote_Shoot_Thread") {
                public final void run() {
                    // Polls every 100 ms with no limit, and an interrupt is printed while polling
                    // goes on. For example, a bind that completes after 350 ms lets the task run
                    // at the fifth check, about 400 ms in; a bind that never completes keeps the
                    // thread looping.
                    while (!PlayingServiceManager.this.isConnected()) {
                        try {
                            sleep(100L);
                            DebugLog.logConnected();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    // The task then runs on this background thread, not on the caller's thread.
                    task.run();
                }
            }).start();
        } else {
            // When already connected, the task runs synchronously on the calling thread.
            task.run();
        }

    }

    /**
     * gameId and gameInfo are captured now but sent only once connected; the call returns at once
     * if a bind has to happen first.
     */
    public final void playGame(final String gameId, final PlayGameInfoBean gameInfo) {
        this.runWhenConnected(new Runnable() {
            public final void run() {
                if (PlayingServiceManager.this.remoteService != null) {
                    if (PlayingServiceManager.this.remoteService != null) {
                        try {
                            PlayingServiceManager.this.remoteService.registerCallback(PlayingServiceManager.this.callback);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }

                    try {
                        // A RemoteException from sendGameInfo is printed and dropped, and no retry
                        // is made.
                        PlayingServiceManager.this.remoteService.sendGameInfo(gameId, gameInfo);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Same shape as playGame, but the remote call made after the callback registration is
     * isReady().
     */
    public final void notifyGameFinished() {
        this.runWhenConnected(new Runnable() {
            public final void run() {
                if (PlayingServiceManager.this.remoteService != null) {
                    if (PlayingServiceManager.this.remoteService != null) {
                        try {
                            PlayingServiceManager.this.remoteService.registerCallback(PlayingServiceManager.this.callback);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }

                    try {
                        PlayingServiceManager.this.remoteService.isReady();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Hands a game-server event to the running game: the key is the message content and the value
     * its type.
     */
    public final void sendIntValue(String key, int value) {
        // Each call builds its own SendIntValueTask. Calls made before the service connects each
        // start their own polling thread, so their send order is not guaranteed.
        this.runWhenConnected(new SendIntValueTask(this, key, value));
    }

    @Override
    public void binderDied() {
        DebugLog.logConnected();
        this.bound = false;
    }
}
