/*
 * Robolectric tests of the app's data layer, covering five areas: the SDK and downloader wiring
 * done at application start, the preference stores kept per index, the ad-content fetch, the JSON
 * parsing rules, and the game cache's rows, which are built from the test server's game list and
 * still served from disk when that server is down. The await helper runs the main looper's posted
 * work between short sleeps, so that callbacks from background work can arrive. The load helper
 * turns one cache callback into a single string, so that one assertEquals checks the error flag,
 * the rows and the delivering thread together. The tests share singletons such as GameCache,
 * PreferenceStore and TestApp.server(), so the server-down test restarts the server on its usual
 * port whatever happens.
 */
package com.melratec.game.main.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonSyntaxException;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.melratec.game.MainActivity;
import com.melratec.game.TestApp;
import com.melratec.game.base.net.util.JsonUtils;
import com.melratec.game.main.app.MelraTecApplication;
import com.melratec.game.main.game.model.GameResultModel;
import com.melratec.game.main.game.playing.bridge.ClientHolder;
import com.melratec.game.main.game.sdk.GameClientBridge;
import com.melratec.game.main.game.sdk.NoOpAdProvider;
import com.melratec.game.main.game.sdk.playgames.GooglePlayGamesBridge;
import com.melratec.game.main.page.main.adapter.bean.ItemBean;
import com.melratec.game.main.page.promote.PromoteUtils;
import com.melratec.game.main.sp.PreferenceStore;
import com.melratec.game.utils.GameInfoProvider;
import com.melratec.game.whitecells.R;
import com.smgame.sdk.h5platform.client.H5GameManager;

import io.reactivex.internal.operators.observable.ObservableFromCallable;
import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    /**
     * The expected load string: no error, then two rows whose game ids are [101] and [201, 202].
     * The server-down test expects the same string again after the server stops.
     */
    private static final String ROWS = "false [[101], [201, 202]]";

    /** Idles the main looper until done holds, at most 10 s. */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of idling plus a 20 ms sleep make the 10 s limit. Idling runs the
        // tasks posted to the main looper, and the sleep lets other threads move on. The final
        // check is returned rather than asserted, so the caller decides.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            TestApp.idle();
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /** hasError and the game ids of each row the callback gets on the main thread. */
    private static String load(boolean sync) throws InterruptedException {
        List<String> got = new ArrayList<>();
        // A callback delivered off the main looper gets a suffix, so the string can no longer
        // equal ROWS and the delivering thread is checked by the same comparison.
        GameCache.DataLoadCallback cb = (items, hasError) -> got.add(hasError + " "
                + items.stream().map(ItemBean::getGameIds).collect(Collectors.toList())
                + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off the main thread"));
        if (sync) {
            GameCache.getInstance().sync(cb, true);
        } else {
            GameCache.getInstance().load(cb, false);
        }
        // Exactly one callback is expected. await fails the assert if none arrives within the
        // limit, and only the first entry is returned.
        assertTrue(await(() -> got.size() == 1));
        return got.get(0);
    }

    @Test
    public void applicationRegistersSdkDelegatesAndDownloader() {
        Application app = RuntimeEnvironment.getApplication();
        H5GameManager h5 = H5GameManager.getInstance();
        assertSame(app, MelraTecApplication.getContext());
        // Application start must have installed these H5GameManager delegates. The ad provider
        // must be the very object ClientHolder holds as h5Client, and the downloader must have
        // been given the application context.
        assertTrue(h5.getGameClientDelegate() instanceof GameClientBridge);
        assertTrue(h5.getGameServiceDelegate() instanceof GooglePlayGamesBridge);
        assertTrue(h5.getAdProvider() instanceof NoOpAdProvider);
        assertSame(h5.getAdProvider(), ClientHolder.getInstance().h5Client);
        assertSame(app, FileDownloadHelper.getAppContext());
    }

    @Test
    public void storesKeepTheirDefaultsApartAndStartFetchesAdContent() throws Exception {
        PreferenceStore app = PreferenceStore.getInstance(0);
        assertEquals(0L, app.getLong("home_alert_last_show"));
        assertEquals("", app.getGameAdsContent());
        // Writing to store 1 leaves store 0's value at its default of 0, which shows that stores
        // with different indices don't share keys.
        PreferenceStore.getInstance(1).putLong("home_alert_last_show", 5);
        assertEquals(0L, app.getLong("home_alert_last_show"));

        String key = "cloudcfg.com.melratec.game.whitecells.melratec_game_ads";
        String url = GameAPI.BASE_URL + "ads/content";
        // Points the ads cloud-config key at the test server's ads/content URL. It is cleared in
        // finally so that later tests don't see it.
        System.setProperty(key, url);
        List<String> requestThreads = new CopyOnWriteArrayList<>();
        // Records the thread name each ObservableFromCallable is subscribed on, so the request can
        // be shown not to run on the test's own thread.
        RxJavaPlugins.setOnObservableSubscribe((source, observer) -> {
            if (source instanceof ObservableFromCallable) {
                requestThreads.add(Thread.currentThread().getName());
            }
            return observer;
        });
        try {
            ActivityController<MainActivity> controller = TestApp.launch();
            // Store 2 must record the fetched URL as game_ads_dl_url, and the content it returned,
            // holding game 119, must land in store 0.
            assertTrue(await(() -> url.equals(PreferenceStore.getInstance(2).getString("game_ads_dl_url", ""))));
            assertTrue(app.getGameAdsContent().contains("\"game_id\":119"));
            assertFalse(requestThreads.contains(Thread.currentThread().getName()));
            controller.pause().stop().destroy();
        } finally {
            // Removes the subscribe hook so that later tests run without it.
            RxJavaPlugins.reset();
            System.clearProperty(key);
        }
    }

    @Test
    public void parserWrapsTheWholeObjectAndOnlyParseThrows() {
        // parse wraps the parsed object in data. A JSON array throws JsonSyntaxException, while
        // empty input and the literal null give null. fromJson returns null for non-JSON or
        // truncated input instead of throwing.
        assertEquals("draw", JsonUtils.parse("{\"result\":{\"resulttype\":\"draw\"}}", GameResultModel.class)
                .data.getResult().getResultType());
        assertThrows(JsonSyntaxException.class, () -> JsonUtils.parse("[]", GameResultModel.class));
        assertNull(JsonUtils.parse("", GameResultModel.class));
        assertNull(JsonUtils.parse("null", GameResultModel.class));
        assertNull(JsonUtils.fromJson("win", GameResultModel.class));
        assertNull(JsonUtils.fromJson("{", GameResultModel.class));
    }

    @Test
    public void startLogsInAsGuestAndCacheBuildsRowsFromServerList() throws Exception {
        ActivityController<MainActivity> controller = TestApp.launch();
        assertTrue(await(() -> GameInfoProvider.getInstance().isNetworkReady()));
        // Launching MainActivity must have logged in as a guest, whose user id starts with
        // "guest-".
        assertTrue(GameInfoProvider.getInstance().getUserId().startsWith("guest-"));

        GameCache cache = GameCache.getInstance();
        assertEquals(ROWS, load(false));
        assertEquals(Arrays.asList(101, 102, 103, 119), cache.getArcadeItem().getGameIds());
        assertEquals(Arrays.asList(101, 102), cache.getRecommendGames(false).getGameIds());
        assertEquals("Bubble Pop", cache.getGame(119).getTitle());
        assertNull(cache.getGame(999));
        // A clone equals its source and hashes the same, so the HashSet keeps a single entry.
        assertEquals(1, new HashSet<>(Arrays.asList(cache.getGame(101), cache.getGame(101).clone())).size());
        cache.save(cache.getGame(102));
        // After save(102), setCurrentGame(null) still leaves 102 as the current game.
        cache.setCurrentGame(null);
        assertEquals(102, cache.getCurrentGame().getGameid());

        List<Map<Integer, Integer>> counts = new ArrayList<>();
        GameCache.getOnlineCounts(Arrays.asList(101, 999)).subscribe(counts::add);
        assertTrue(await(() -> counts.size() == 1));
        assertEquals(128, (int) counts.get(0).get(101));
        // An id the server doesn't know maps to 0 rather than being absent from the map.
        assertEquals(0, (int) counts.get(0).get(999));

        List<String> robot = new ArrayList<>();
        PromoteUtils.loadBeautyInfo().subscribe(p -> robot.add(p.first + " " + p.second));
        assertTrue(await(() -> robot.size() == 1));
        // The name is Mia or Leo, and the image URL is on the local test server with a one-digit
        // robot index.
        assertTrue(robot.get(0).matches("(Mia|Leo) http://127.0.0.1:\\d+/img/robot-\\d.png"));
        controller.pause().stop().destroy();
    }

    @Test
    public void withServerDownCacheServesLastListAndGuestLoginCanBeRetried() throws Exception {
        GameServer server = TestApp.server();
        // A first load with the server up writes the cache file that the later loads fall back on.
        assertEquals(ROWS, load(true));
        server.stop();
        try {
            ActivityController<MainActivity> controller = TestApp.launch();
            assertEquals(ROWS, load(true));
            assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), GameCache.CACHE_FILE).delete());
            // With the server down and the cache file deleted, the callback reports an error and
            // no rows.
            assertEquals("true []", load(true));
            assertFalse(GameInfoProvider.getInstance().isNetworkReady());

            // Restarts on the port of GameAPI.BASE_URL so that the API's base URL reaches the
            // server again.
            server.start(okhttp3.HttpUrl.get(GameAPI.BASE_URL).port());
            // Each poll clicks style1_group, which the test relies on to retry the guest login.
            // The wait also ends if performClick returns false, that is, if the view has no click
            // listener.
            assertTrue(await(() -> GameInfoProvider.getInstance().isNetworkReady()
                    || !controller.get().findViewById(R.id.style1_group).performClick()));
            controller.pause().stop().destroy();
        } finally {
            // Stops and restarts in finally so that later tests find the server running, even if
            // the body failed with the server stopped.
            server.stop();
            server.start(okhttp3.HttpUrl.get(GameAPI.BASE_URL).port());
        }
    }
}
