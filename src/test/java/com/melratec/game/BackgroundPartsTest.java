/*
 * Robolectric tests for work done away from the visible pages: install referrer handling,
 * uploading or keeping saved crash reports, daily traffic sampling, and pinning a shortcut through
 * the foreground service while the app is in the background. Byte counters come from the
 * UidTraffic shadow, whose static fields each case can set. waitFor advances the main looper and
 * background threads together until a condition holds. Reports are read from TestApp's record list
 * after markReports.
 */
package com.melratec.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.net.TrafficStats;
import android.os.Looper;

import com.melratec.game.crash.report.CrashReporter;
import com.melratec.game.main.app.MelraTecApplication;
import com.melratec.game.main.service.ShortCutForegroundService;
import com.melratec.game.main.sp.PreferenceStore;
import com.melratec.game.main.stats.StatsReporter;
import com.melratec.game.traffic.TrafficMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ks.cm.antivirus.common.channel.ChannelHelper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackgroundPartsTest.UidTraffic.class)
public class BackgroundPartsTest {
    private static final String REFERRER = "com.android.vending.INSTALL_REFERRER";
    private static final String LAST = "pref_key_last_traffic_report_time";

    /** This app's byte counters, which Robolectric reports as unsupported. */
    @Implements(TrafficStats.class)
    public static class UidTraffic {
        /**
         * Static so the shadow and the test share one value. collectTrafficSamplesOncePerDay
         * resets both to 4096 at its end for later tests.
         */
        static long rx = 4096;
        static long tx = 4096;

        @Implementation
        protected static long getUidRxBytes(int uid) {
            return rx;
        }

        @Implementation
        protected static long getUidTxBytes(int uid) {
            return tx;
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Gives up after 500 rounds of about 20 ms each, roughly ten seconds, by failing the
        // assertion.
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue(i < 500);
            // Idling the main looper runs posted work, and the real sleep lets background threads
            // progress between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private static List<String> installs() {
        List<String> channels = new ArrayList<>();
        for (StatsReporter.Record r : TestApp.reports()) {
            if (r.name.equals("install")) {
                // valueOf turns a missing channel into the text "null" instead of failing.
                channels.add(String.valueOf(r.values.get("channel")));
            }
        }
        return channels;
    }

    private static void referrer(String action, String referrer) {
        // The referrer travels as the "referrer" extra. Idling afterwards lets the receiver run
        // before the caller asserts.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action).putExtra("referrer", referrer));
        TestApp.idle();
    }

    @Test
    public void installReferrerSetsTheDefaultChannelOnceAndReportsEachReferrer() {
        TestApp.markReports();
        // A referrer broadcast without the extra records no install, and neither does a broadcast
        // with a different action.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(REFERRER));
        referrer("other", "utm_source=x");
        assertTrue(installs().isEmpty());

        // GBK-decoded, split on '&'; the last two-part utm_source wins, its key trimmed and in any case
        referrer(REFERRER, "utm_source%3Da%26%20UTM_Source%20%3D%C4%E3%26utm_source%3Dx%3Dy");
        assertEquals("\u4f60", ChannelHelper.getChannel());
        // Later referrers do not replace the channel set by the first one. Each referrer broadcast
        // still adds an install record with that channel, which gives three records.
        referrer(REFERRER, "utm_source=b");
        referrer(REFERRER, "campaignid=7");
        assertEquals("\u4f60", ChannelHelper.getChannel());
        assertEquals(List.of("\u4f60", "\u4f60", "\u4f60"), installs());
    }

    private static ActivityController<MainActivity> launchWithSavedCrash(String mark) {
        Application app = RuntimeEnvironment.getApplication();
        // The crash is written to the crash folder before launch, so start-up finds it waiting.
        new CrashReporter(app).saveCrash(new IllegalStateException(mark));
        return TestApp.launch();
    }

    private static boolean uploaded(String mark) {
        return TestApp.server().getCrashReports().stream().anyMatch(r -> r.contains(mark));
    }

    @Test
    public void startUploadsSavedCrashReports() throws Exception {
        ActivityController<MainActivity> controller = launchWithSavedCrash("tbase-crash-on");
        waitFor(() -> uploaded("tbase-crash-on"));
        // Uploading is not enough: the saved file must also be removed after sending.
        waitFor(() -> new File(controller.get().getFilesDir(), "crash").list().length == 0);
        controller.pause().stop().destroy();
    }

    @Test
    public void startKeepsCrashReportsWhenSendingIsOffButStillRunsBackgroundInit() throws Exception {
        PreferenceStore.getInstance(0).putBoolean("enable_send_mess", false);
        ActivityController<MainActivity> controller = launchWithSavedCrash("tbase-crash-off");
        // A stamped traffic report time shows that background init ran even with sending off.
        waitFor(() -> PreferenceStore.getInstance(0).getLong(LAST) != 0);
        // Joining the thread named for crash feeding ensures that step has finished before
        // asserting nothing was uploaded.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("Net:feedExceptionIfExists")) {
                t.join();
            }
        }
        assertFalse(uploaded("tbase-crash-off"));
        assertEquals(1, new File(controller.get().getFilesDir(), "crash").list().length);
        controller.pause().stop().destroy();
    }

    private static void assertKb(long rx, long tx, TrafficMonitor.TrafficUsage usage) {
        // Compared as one "rx/tx" string so that a failure shows both numbers.
        assertEquals(rx + "/" + tx, usage.rxKb + "/" + usage.txKb);
    }

    @Test
    public void collectTrafficSamplesOncePerDay() {
        PreferenceStore prefs = PreferenceStore.getInstance(0);
        TrafficMonitor monitor = new TrafficMonitor(RuntimeEnvironment.getApplication());
        UidTraffic.rx = 100_000;
        UidTraffic.tx = 50_000;
        // The first sample only sets the baseline, so it reports 0/0.
        assertKb(0, 0, monitor.collectTraffic());
        UidTraffic.rx += 3 * 1024 + 1000;
        // A second sample within the same day is refused with null.
        assertNull(monitor.collectTraffic());

        prefs.putLong(LAST, System.currentTimeMillis() - 24 * 3600 * 1000);
        // Once a day has passed, the 4072 extra received bytes show as 3 KB, so the figure is
        // truncated rather than rounded. Sent bytes are unchanged and give 0.
        assertKb(3, 0, monitor.collectTraffic());
        UidTraffic.rx = 10;
        UidTraffic.tx += 2048;
        // With the receive counter now below its earlier reading, the expected sample is still
        // 3/0.
        assertKb(3, 0, monitor.collectTraffic());

        prefs.putLong(LAST, 0);
        // A cleared report time lets a new sample through, and the 2048 sent bytes added earlier
        // give 2 KB.
        assertKb(0, 2, monitor.collectTraffic());
        UidTraffic.rx = TrafficStats.UNSUPPORTED;
        prefs.putLong(LAST, 0);
        // An unsupported counter gives no sample at all.
        assertNull(monitor.collectTraffic());
        UidTraffic.rx = 4096;
        UidTraffic.tx = 4096;

        // background init reports a fresh sample only
        TestApp.markReports();
        // Called twice, but only the first call reports, in line with the once-per-day rule.
        MelraTecApplication.onBackgroundInit();
        MelraTecApplication.onBackgroundInit();
        assertEquals("[traffic total_rx=3&total_tx=0]", TestApp.reports().toString());
    }

    @Test
    public void pinFromTheBackgroundRunsInTheForegroundService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceStore.getInstance(1).putLong("last_enter_game_center_time", 1);
        ActivityController<MainActivity> controller = TestApp.launch();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), 1, null);
        // A cached importance makes the app read as in the background, which is the case this test
        // needs.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of(process));
        // After this route, the test expects ShortCutForegroundService to be started.
        controller.newIntent(new Intent().putExtra("enter_main_page", "")).pause().resume();
        String name = ShortCutForegroundService.class.getName();
        Intent[] start = new Intent[1];
        // Each poll takes the next started service. The loop ends once one is for
        // ShortCutForegroundService, and its intent stays in start[0].
        waitFor(() -> (start[0] = shadowOf(app).getNextStartedService()) != null
                && name.equals(start[0].getComponent().getClassName()));
        // The service is built from that same intent and given a start command.
        ServiceController<ShortCutForegroundService> service = Robolectric.buildService(
                ShortCutForegroundService.class, start[0]).create().startCommand(0, 1);
        assertTrue(shadowOf(service.get()).getLastForegroundNotification() != null);

        // A stop request marks the end of PinShortcutTask, after which the shortcut should be
        // pinned.
        waitFor(() -> shadowOf(app).getNextStoppedService() != null);
        assertEquals("shortcut_id_promote_arcade",
                app.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0).getId());
        service.destroy();
        // Destroying the service must also take it out of the foreground.
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        controller.pause().stop().destroy();
    }
}
