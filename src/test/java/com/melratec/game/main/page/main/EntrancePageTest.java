/*
 * Checks the game centre page of MainActivity under Robolectric, using the TestApp game server.
 * enter() launches the activity, delivers an entry extra through newIntent, and waits until either
 * the game list or the error view is shown. The helpers find tiles by title in the RecyclerView,
 * drain started activity or service intents, and move the main looper clock. This lets delayed
 * work be checked at exact millisecond edges: retry, online-count refresh, the promote guide's
 * robot and dialog, and shortcut pinning. Guide types are chosen through cloudcfg system
 * properties, which are cleared in finally blocks.
 */
package com.melratec.game.main.page.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.pm.ShortcutManager;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melratec.game.MainActivity;
import com.melratec.game.TestApp;
import com.melratec.game.main.data.GameCache;
import com.melratec.game.main.navigation.AppEventBus;
import com.melratec.game.main.page.main.adapter.GameAdapter;
import com.melratec.game.main.page.main.adapter.bean.GameBean;
import com.melratec.game.main.game.cocos2d.ui.CocosGameActivity;
import com.melratec.game.main.page.match.MatchPresenter;
import com.melratec.game.main.page.promote.PromotePrefs;
import com.melratec.game.main.page.promote.PromotePresenter;
import com.melratec.game.main.sp.PreferenceStore;
import com.melratec.game.whitecells.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.GameServer;

/** The game centre page, entered by an intent to MainActivity after the app's start. */
@RunWith(RobolectricTestRunner.class)
public class EntrancePageTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> c;
    private EntrancePage page;

    /**
     * Polls up to 250 times, idling TestApp and then sleeping 20 ms, about 5 s of real time, for
     * work that finishes off the looper clock. It returns false on timeout instead of failing, so
     * callers that ignore the result go on.
     */
    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            if (done.getAsBoolean()) {
                return true;
            }
            TestApp.idle();
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * Runs every main-looper task that falls due within the next ms milliseconds of the paused
     * clock.
     */
    private static void clock(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Pause, newIntent, resume delivers the extra to a running activity. The page is then read
     * from the current presenter. markReports runs after loading, so reports seen later come only
     * from the test's own actions.
     */
    private GameListController enter(String extra) throws InterruptedException {
        c = TestApp.launch();
        c.pause().newIntent(new Intent().putExtra(extra, "")).resume();
        TestApp.idle();
        page = (EntrancePage) AppEventBus.getInstance().getCurrentPresenter().getPage();
        waitFor(() -> page.mRecyclerView.isShown() || page.mErrorLayout.errorView.isShown());
        TestApp.markReports();
        return page.controller;
    }

    /** The tile of the game in the first grid row that shows it. */
    private View tile(String title) {
        return find(page.mRecyclerView, title);
    }

    /**
     * Depth-first search in child order. It returns the parent of the first game_title TextView
     * whose text equals title, or null.
     */
    private static View find(View v, String title) {
        if (v.getId() == R.id.game_title && title.contentEquals(((TextView) v).getText())) {
            return (View) v.getParent();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Reads the service queue when the class is a Service and the activity queue otherwise.
     * Non-matching intents are used up and lost while it searches.
     */
    private Intent started(Class<?> activity) {
        boolean service = Service.class.isAssignableFrom(activity);
        for (Intent i; (i = service ? shadowOf(app).getNextStartedService() : shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(activity.getName())) {
                return i;
            }
        }
        return null;
    }

    /**
     * The one-element array carries the match out of the lambda, which may only capture
     * effectively final variables. The result is null if nothing turns up within waitFor's limit.
     */
    private Intent launched(Class<?> activity) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = started(activity)) != null);
        return found[0];
    }

    /** The type 1 guide's robot, asked for 100 ms after the list. */
    private static void robotLoaded() throws InterruptedException {
        // The clock step fires the request. The real sleep and idle let the robot arrive outside
        // the looper clock.
        clock(100);
        Thread.sleep(1000);
        TestApp.idle();
    }

    /** The type 1 guide's dialog, shown 3 s after the robot arrives. */
    private Dialog robotDialog() throws InterruptedException {
        robotLoaded();
        // 3100 ms covers the 3 s delay with 100 ms to spare.
        clock(3100);
        return ShadowDialog.getLatestDialog();
    }

    @After
    public void close() {
        // Also called in the middle of tests to start afresh. Clearing c stops a second destroy.
        if (c != null) {
            c.pause().stop().destroy();
            c = null;
        }
    }

    @Test
    public void gameListFailsThenRetryLoadsRowsAndRunsTheGuide() throws Exception {
        // Resetting GameCache's private loaded flag through reflection makes the list load again
        // instead of being kept from before.
        Field loaded = GameCache.class.getDeclaredField("loaded");
        loaded.setAccessible(true);
        loaded.set(GameCache.getInstance(), false);
        GameServer server = TestApp.server();
        int port = server.getHttpPort();
        // The server is stopped only while entering, so the first load fails. It restarts on the
        // same port in finally even if enter throws.
        server.stop();
        try {
            enter("enter_main_page");
        } finally {
            server.start(port);
        }
        View error = page.mErrorLayout.errorView;
        assertTrue(error.isShown());
        assertFalse(page.mRecyclerView.isShown());

        // A retry replaces the error view with the loading view. The list appears exactly at 500
        // ms of looper time: not at 499, but at 500.
        error.performClick();
        assertFalse(error.isShown());
        assertTrue(page.mErrorLayout.loadingView.isShown());
        clock(499);
        assertFalse(page.mRecyclerView.isShown());
        clock(1);
        assertTrue(waitFor(() -> page.mRecyclerView.isShown()));
        assertFalse(page.mErrorLayout.isShown());

        List<?> rows = page.controller.adapter.dataList;
        // Row types from the adapter: the first row is type 6, the second type 2, and the last
        // type 4.
        assertEquals(6, page.controller.adapter.getItemViewType(0));
        assertEquals(2, page.controller.adapter.getItemViewType(1));
        assertEquals(4, page.controller.adapter.getItemViewType(rows.size() - 1));
        // The time of entering the game centre is stored 100 ms after the list, not at once.
        assertEquals(0, PromotePrefs.getLastEnterGameCenterTime());
        clock(100);
        assertTrue(PromotePrefs.getLastEnterGameCenterTime() > 0);
    }

    @Test
    public void onlineCountsRefreshOnTheLooperClockUntilPause() throws Exception {
        GameListController g = enter("enter_main_page");
        GameAdapter a = g.adapter;
        // After pause and resume, the online-count refresh adds its row exactly 200 ms later:
        // position -1 at 199 ms, 1 at 200 ms.
        c.pause().resume();
        clock(199);
        assertEquals(-1, a.findPosition(1));
        clock(1);
        assertEquals(1, a.findPosition(1));
        // Online counts come back as 128 in both the type 2 and type 6 rows, and the third arcade
        // tile shows "12".
        assertTrue(waitFor(() -> ((List<GameBean>) a.findByViewType(2).getData()).get(0).getOnline_count() == 128));
        assertEquals(128, ((List<GameBean>) a.findByViewType(6).getData()).get(0).getOnline_count());
        TestApp.idle();
        TextView count = g.getArcadeHolder().recyclerView.getChildAt(2).findViewById(R.id.game_online_count);
        assertEquals("12", count.getText().toString());

        // The next refresh 10 s later swaps in a new data object, so comparing by identity shows a
        // refresh.
        Object counts = a.findByViewType(2).getData();
        clock(10000);
        assertTrue(waitFor(() -> a.findByViewType(2).getData() != counts));

        // After pause, another 10 s plus a real sleep and idle leave the same data object, so
        // refreshing stopped.
        c.pause();
        Object paused = a.findByViewType(2).getData();
        clock(10000);
        Thread.sleep(300);
        TestApp.idle();
        assertSame(paused, a.findByViewType(2).getData());
    }

    @Test
    public void gameTapReportsAndOpensEachKindOfGame() throws Exception {
        // Entry through the arcade shortcut extra, which shows up as source=6 in the click report.
        enter("enter_main_from_arcade_shortcut");
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        GameCache.getInstance().setCurrentGame(null);
        // With no active network, the tap opens the wireless settings screen and leaves no current
        // game. The network is restored straight after the tap.
        shadowOf(cm).setActiveNetworkInfo(null);
        tile("Fruit Cut").performClick();
        shadowOf(cm).setActiveNetworkInfo(network);
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals("click action=1&source=6", TestApp.reports().get(0).toString());
        assertNull(GameCache.getInstance().getCurrentGame());

        // Game 201 opens in the SDK web activity at a URL ending /h5/201/index.html and becomes
        // the current game.
        tile("Fruit Cut").performClick();
        assertTrue(started(com.smgame.sdk.h5platform.client.SMGameWebViewActivity.class)
                .getStringExtra("extra_url").endsWith("/h5/201/index.html"));
        assertEquals(201, GameCache.getInstance().getCurrentGame().getGameid());

        // An empty file at a game's download path is enough for it to count as downloaded, so
        // Block Stack (103) starts CocosGameActivity at once.
        for (int id : new int[] {101, 103}) {
            File file = new File(GameCache.getInstance().getGame(id).getDownloadPath());
            file.getParentFile().mkdirs();
            assertTrue(file.createNewFile());
        }
        tile("Block Stack").performClick();
        assertTrue(launched(CocosGameActivity.class) != null);
        assertEquals(103, GameCache.getInstance().getCurrentGame().getGameid());

        // With an empty login token, Pet Fight still moves to MatchPresenter but shows the
        // failed-login toast.
        PreferenceStore.getInstance(0).putString("login_token", "");
        tile("Pet Fight").performClick();
        assertTrue(AppEventBus.getInstance().getCurrentPresenter() instanceof MatchPresenter);
        assertEquals(app.getString(R.string.melratec_log_failed), ShadowToast.getTextOfLatestToast());
        // One report per tap: four taps, four reports.
        assertEquals(4, TestApp.reports().size());
    }

    @Test
    public void oneTrackedDownloadPlaysWhenFinishedUnlessThePageStopped() throws Exception {
        GameListController g = enter("enter_main_page");
        GameBean snake = GameCache.getInstance().getGame(102);
        GameBean block = GameCache.getInstance().getGame(103);
        View snakeBar = tile("Snake Duel").findViewById(R.id.game_download_progress);
        // Tapping a second game moves tracking from Snake Duel to Block Stack. The snake bar
        // hides, its downloading flag clears, and downloadingGame becomes block.
        tile("Snake Duel").performClick();
        assertTrue(snakeBar.isShown());
        tile("Block Stack").performClick();
        assertFalse(snakeBar.isShown());
        assertFalse(snake.isDownloadingShow());
        assertSame(block, g.downloadingGame);
        assertTrue(launched(CocosGameActivity.class) != null);
        assertEquals(103, GameCache.getInstance().getCurrentGame().getGameid());
        // the finished download of the untracked multiplayer game opens no match page
        assertTrue(waitFor(() -> new File(snake.getDownloadPath()).isFile()));
        Thread.sleep(300);
        TestApp.idle();
        assertTrue(AppEventBus.getInstance().getCurrentPresenter() instanceof EntrancePresenter);

        // A download started after pause and stop finishes without leaving EntrancePresenter.
        c.pause().stop();
        GameBean pet = GameCache.getInstance().getGame(101);
        tile("Pet Fight").performClick();
        assertTrue(waitFor(() -> new File(pet.getDownloadPath()).isFile()));
        Thread.sleep(300);
        TestApp.idle();
        assertTrue(AppEventBus.getInstance().getCurrentPresenter() instanceof EntrancePresenter);
        // Destroyed here after stop and cleared, so close() does not run the pause-stop sequence
        // again.
        c.destroy();
        c = null;
    }

    @Test
    public void beautyGuideShowsARobot3sLaterAndPlaysGame119() throws Exception {
        // show_type 1 selects the robot guide. Every test here that sets it clears it in finally.
        System.setProperty("cloudcfg.promote.show_type", "1");
        try {
            enter("enter_main_page");
            robotLoaded();
            // 2800 ms after the robot, no dialog is showing; by 3100 ms one is.
            clock(2800);
            assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            clock(300);
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d.isShowing());
            String name = ((TextView) d.findViewById(org.cocos2dx.lib.R.id.tv_title)).getText().toString();
            // The robot is named either Mia or Leo, and the content text holds a number from 100
            // to 159.
            assertTrue(name.equals("Mia") || name.equals("Leo"));
            assertTrue(((TextView) d.findViewById(R.id.tv_content)).getText().toString().matches("(?s).*1[0-5][0-9].*"));
            // Play moves to MatchPresenter, launches game 119 and reports promote_guide action=2.
            d.findViewById(R.id.tv_play).performClick();
            assertTrue(AppEventBus.getInstance().getCurrentPresenter() instanceof MatchPresenter);
            assertTrue(launched(CocosGameActivity.class) != null);
            assertEquals(119, GameCache.getInstance().getCurrentGame().getGameid());
            assertTrue(TestApp.reports().toString().contains("promote_guide action=2"));
        } finally {
            System.clearProperty("cloudcfg.promote.show_type");
        }
    }

    @Test
    public void leavingTheGameCentreDropsAPendingGuide() throws Exception {
        System.setProperty("cloudcfg.promote.show_type", "1");
        try {
            enter("enter_main_page");
            robotLoaded();
            // Back pressed after the robot loads but before its dialog moves to PromotePresenter,
            // and the dialog never shows.
            c.get().onBackPressed();
            assertTrue(AppEventBus.getInstance().getCurrentPresenter() instanceof PromotePresenter);
            clock(3100);
            assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        } finally {
            System.clearProperty("cloudcfg.promote.show_type");
        }
    }

    @Test
    public void beautyGuideCloseBackAndHomeAreReportedAndAPendingGuideComesBack() throws Exception {
        System.setProperty("cloudcfg.promote.show_type", "1");
        try {
            // Three ways to dismiss the dialog: the close button, a back key down and up, and the
            // home-key system broadcast. The first two report action=3, the home key action=4, and
            // the page stays on EntrancePresenter.
            for (int way = 0; way < 3; way++) {
                close();
                enter("enter_main_page");
                Dialog d = robotDialog();
                if (way == 0) {
                    d.findViewById(R.id.img_close).performClick();
                } else if (way == 1) {
                    d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                } else {
                    app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
                }
                TestApp.idle();
                assertFalse(d.isShowing());
                assertTrue(TestApp.reports().toString().contains(way < 2 ? "action=3" : "action=4"));
                assertTrue(AppEventBus.getInstance().getCurrentPresenter() instanceof EntrancePresenter);
                // The pending flag is set again so the next round's visit shows the guide once
                // more.
                PromotePrefs.setHasPendingBeautyGuide(true);
            }
        } finally {
            System.clearProperty("cloudcfg.promote.show_type");
        }
    }

    @Test
    public void shadowGuideHighlightOpensTheFirstArcadeGame() throws Exception {
        GameListController g = enter("enter_main_page");
        // With the default guide type, a shadow guide dialog is showing 100 ms after the list.
        clock(100);
        RectF hole = new PromoteGuideCallback(g).getHighlightRect();
        Dialog d = ShadowDialog.getLatestDialog();
        View shadow = d.findViewById(R.id.img_shadow);
        // A down and up at the centre of the highlight rectangle closes the dialog and starts the
        // download of game 101.
        shadow.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, hole.centerX(), hole.centerY(), 0));
        shadow.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, hole.centerX(), hole.centerY(), 0));
        assertFalse(d.isShowing());
        assertEquals(101, g.downloadingGame.getGameid());
    }

    @Test
    public void shadowGuideCloseOnlyClosesAndALaterVisitPinsTheShortcut1sAfter() throws Exception {
        GameListController g = enter("enter_main_page");
        clock(100);
        Dialog d = ShadowDialog.getLatestDialog();
        // Close only dismisses: a further 1000 ms pins no shortcut and starts no download.
        d.findViewById(R.id.img_close).performClick();
        assertFalse(d.isShowing());
        clock(1000);
        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        assertTrue(shortcuts.getPinnedShortcuts().isEmpty());
        assertNull(g.downloadingGame);

        close();
        // On the next visit no guide shows. The shortcut is not pinned at 1000 ms after the list,
        // but is pinned by 1200 ms, and the created flag is set.
        enter("enter_main_page");
        clock(100);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        clock(900);
        assertTrue(shortcuts.getPinnedShortcuts().isEmpty());
        clock(200);
        assertEquals("shortcut_id_promote_arcade", shortcuts.getPinnedShortcuts().get(0).getId());
        assertTrue(PromotePrefs.isArcadeShortcutCreated());
    }

    @Test
    public void otherGuideTypesLogTheLauncherWhereShortcutsCannotBePinned() throws Exception {
        System.setProperty("cloudcfg.promote.show_type", "3");
        try {
            // With pinning unsupported and the created flag cleared, guide type 3 creates no
            // shortcut within 1100 ms, but still stores the time of entering.
            shadowOf(app.getSystemService(ShortcutManager.class)).setIsRequestPinShortcutSupported(false);
            PreferenceStore.getInstance(1).putBoolean("arcade_shortcut_created", false);
            enter("enter_main_page");
            clock(1100);
            assertFalse(PromotePrefs.isArcadeShortcutCreated());
            assertTrue(PromotePrefs.getLastEnterGameCenterTime() > 0);
        } finally {
            System.clearProperty("cloudcfg.promote.show_type");
        }
    }

    @Test
    public void headerRowColourRecoloursStatusBarGradientAndTitle() throws Exception {
        enter("enter_main_page");
        // The header colour is applied to the header, the status bar and the title backgrounds.
        int colour = app.getColor(R.color.entrance_header_color);
        assertEquals(colour, page.headerView.color);
        assertEquals(colour, ((ColorDrawable) page.mStatusBarView.getBackground()).getColor());
        assertEquals(colour, ((ColorDrawable) page.mTitleLy.getBackground()).getColor());
    }
}
