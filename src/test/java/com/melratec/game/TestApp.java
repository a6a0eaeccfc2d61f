package com.melratec.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melratec.game.main.game.playing.server.GamePlayingService;
import com.melratec.game.main.stats.StatsReporter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.BindException;
import java.util.List;

import server.GameServer;

/** Starts the app the way the launcher does, against the stand-in game server on this machine. */
public final class TestApp {
    private static GameServer server;
    private static StatsReporter.Record lastSeen;

    private TestApp() {
    }

    /** The server on the port that the surefire setting melratec.server.url names, started once per run. */
    public static synchronized GameServer server() {
        if (server == null) {
            try {
                server = new GameServer();
                server.start(okhttp3.HttpUrl.get(System.getProperty("melratec.server.url")).port());
            } catch (BindException e) {
                // another sandbox of this run started it
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** What Android does for a bind: create the play service and hand its binder to the connection. */
    public static void bindPlayService() {
        Application app = RuntimeEnvironment.getApplication();
        GamePlayingService service = Robolectric.setupService(GamePlayingService.class);
        Intent intent = new Intent(app, GamePlayingService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GamePlayingService.class),
                service.onBind(intent));
    }

    /** SplashActivity first, then the MainActivity it opens. */
    public static ActivityController<MainActivity> launch() {
        server();
        bindPlayService();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        idle();
        return controller;
    }

    /** From here on reports() holds only what is reported after this call. */
    public static void markReports() {
        List<StatsReporter.Record> all = StatsReporter.getRecent();
        lastSeen = all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** The reports since the last markReports(), oldest first. */
    public static List<StatsReporter.Record> reports() {
        List<StatsReporter.Record> all = StatsReporter.getRecent();
        return all.subList(all.lastIndexOf(lastSeen) + 1, all.size());
    }

    /** The next started activity that is the named class or action, skipping others. */
    public static Intent started(String name) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            TestApp.idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(20);
            } else if (name.equals(next.getAction()) || next.getComponent() != null
                    && next.getComponent().getClassName().endsWith("." + name)) {
                return next;
            }
        }
        throw new AssertionError("not started: " + name);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One line per shown view with an id: id name, class and text. */
    public static String screen(View view) {
        StringBuilder out = new StringBuilder();
        describe(view, out);
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view.getId() != View.NO_ID && (view.getId() >>> 24) == 0x7f) {
            out.append(view.getResources().getResourceEntryName(view.getId())).append(' ')
                    .append(view.getClass().getSimpleName());
            if (view instanceof TextView) {
                out.append(" \"").append(((TextView) view).getText()).append('"');
            }
            out.append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out);
            }
        }
    }
}
