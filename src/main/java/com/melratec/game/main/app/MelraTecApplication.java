package com.melratec.game.main.app;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.liulishuo.filedownloader.FileDownloader;
import com.melratec.game.main.game.playing.bridge.ClientHolder;
import com.melratec.game.main.game.sdk.GameClientBridge;
import com.melratec.game.main.game.sdk.NoOpAdProvider;
import com.melratec.game.main.game.sdk.playgames.GooglePlayGamesBridge;
import com.melratec.game.main.sp.PreferenceStore;
import com.melratec.game.main.stats.StatsReporter;
import com.melratec.game.traffic.TrafficMonitor;
import com.smgame.sdk.h5platform.client.H5GameManager;

/**
 * The application object: the singleton, the main-looper handler, and start-up registration of
 * the H5 SDK delegates.
 */
public class MelraTecApplication extends Application {

    private static MelraTecApplication instance;

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static MelraTecApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FileDownloader.setup(this);

        // The ad provider goes to ClientHolder before anything reads it; bridge AdManager reads
        // the field once.
        NoOpAdProvider adProvider = new NoOpAdProvider();
        ClientHolder.getInstance().h5Client = adProvider;
        H5GameManager.getInstance().setGameClientDelegate(new GameClientBridge());
        H5GameManager.getInstance().setAdProvider(adProvider);
        H5GameManager.getInstance().setGameServiceDelegate(new GooglePlayGamesBridge());
    }

    /**
     * Runs off the main thread once the main page is up. The traffic report goes out only when
     * the monitor took a fresh sample, which it does at most once in 24 hours.
     */
    public static void onBackgroundInit() {
        PreferenceStore prefs = PreferenceStore.getInstance(0);
        long lastReportTime = prefs.getLong("pref_key_last_traffic_report_time");
        TrafficMonitor.TrafficUsage usage = new TrafficMonitor(getContext()).collectTraffic();
        if (usage != null && prefs.getLong("pref_key_last_traffic_report_time") != lastReportTime) {
            StatsReporter.send("traffic", "total_rx", usage.rxKb, "total_tx", usage.txKb);
        }
    }
}
