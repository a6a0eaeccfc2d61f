// Stand-in for the H5 game SDK's manager: holds the host's registered delegates and the running web game activity.
package com.smgame.sdk.h5platform.client;

import android.app.Activity;

import com.smgame.sdk.games.GameServiceDelegate;

import java.lang.ref.WeakReference;

public final class H5GameManager {
    private static final H5GameManager INSTANCE = new H5GameManager();
    private static WeakReference<Activity> activityRef;

    private GameClientDelegate gameClientDelegate;
    private AdProvider adProvider;
    private GameServiceDelegate gameServiceDelegate;

    private H5GameManager() {
    }

    public static H5GameManager getInstance() {
        return INSTANCE;
    }

    /**
     * The live web game activity, or null when no game has been opened.
     */
    public static WeakReference<Activity> getActivityRef() {
        return activityRef;
    }

    static void setActivity(Activity activity) {
        activityRef = activity == null ? null : new WeakReference<>(activity);
    }

    public void setGameClientDelegate(GameClientDelegate delegate) {
        this.gameClientDelegate = delegate;
    }

    public GameClientDelegate getGameClientDelegate() {
        return gameClientDelegate;
    }

    public void setAdProvider(AdProvider provider) {
        this.adProvider = provider;
    }

    public AdProvider getAdProvider() {
        return adProvider;
    }

    public void setGameServiceDelegate(GameServiceDelegate delegate) {
        this.gameServiceDelegate = delegate;
    }

    public GameServiceDelegate getGameServiceDelegate() {
        return gameServiceDelegate;
    }
}
