/*
 * Robolectric tests that drive MainActivity through intents, clicks, back presses and socket
 * messages, then check which presenter sits on top of AppEventBus's stack. Most tests launch
 * through TestApp and route new intents between a pause and a resume. They idle the main looper so
 * posted work runs before asserting. The bus, PendingMessages, PlayingServiceManager and
 * BuildFlags are shared statics. So setUp empties parked messages, tearDown destroys the activity,
 * and each test that changes a flag restores it in a finally block.
 */
package com.melratec.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import app.build.config.BuildFlags;
import app.build.info.BuildInfo;

import com.cleanmaster.security.thread.BackgroundExecutor;
import com.melratec.game.main.app.module.SocketModule;
import com.melratec.game.main.data.GameAPI;
import com.melratec.game.main.data.GameCache;
import com.melratec.game.main.game.playing.bridge.PlayingServiceManager;
import com.melratec.game.main.navigation.AppEventBus;
import com.melratec.game.main.page.BasePagePresenter;
import com.melratec.game.main.page.about.AboutPageController;
import com.melratec.game.main.page.about.PolicyPageController;
import com.melratec.game.main.page.friend.FriendPageController;
import com.melratec.game.main.page.login.LoginPresenter;
import com.melratec.game.main.page.main.EntrancePresenter;
import com.melratec.game.main.page.match.MatchPresenter;
import com.melratec.game.main.page.promote.PromotePresenter;
import com.melratec.game.main.page.promote.PromotePrefs;
import com.melratec.game.main.page.room.ChatPresenter;
import com.melratec.game.main.page.webview.WebPage;
import com.melratec.game.main.receiver.HomeKeyReceiver;
import com.melratec.game.main.sp.PreferenceStore;
import com.melratec.game.socket.PendingMessages;
import com.melratec.game.socket.SocketClient;
import com.melratec.game.whitecells.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    /**
     * Null between tests, or once a test has destroyed the activity itself. tearDown relies on
     * that.
     */
    private ActivityController<MainActivity> c;
    private MainActivity a;
    private final AppEventBus bus = AppEventBus.getInstance();

    @Before
    public void setUp() {
        // Otherwise messages parked by an earlier test would be replayed into this one.
        PendingMessages.get().clear();
    }

    @After
    public void tearDown() {
        // Skipped when a test has already destroyed the activity and cleared c.
        if (c != null) {
            c.pause().stop().destroy();
            c = null;
        }
    }

    private void launch() {
        c = TestApp.launch();
        a = c.get();
    }

    private void launch(Intent intent) {
        // The test server and the play service binding are set up before the activity is built, so
        // start-up code can reach both.
        TestApp.server();
        TestApp.bindPlayService();
        c = Robolectric.buildActivity(MainActivity.class, intent).setup();
        TestApp.idle();
        a = c.get();
    }

    private void route(Intent intent) {
        // Delivers the intent between pause and resume, as happens for an activity that is already
        // running.
        c.pause().newIntent(intent).resume();
        TestApp.idle();
    }

    private static Intent extra(String key) {
        return new Intent().putExtra(key, "");
    }

    private BasePagePresenter top() {
        return bus.getCurrentPresenter();
    }

    private byte source() {
        // Only valid while an entrance state is on top of the stack. Any other state throws
        // ClassCastException.
        return ((EntrancePresenter.EntranceState) bus.stack.peek()).source;
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        TestApp.idle();
    }

    private static void waitForGameList() throws InterruptedException {
        // Waits up to 100 rounds of 50 ms for game 101, which the match routing below looks up.
        for (int i = 0; i < 100 && GameCache.getInstance().getGame(101) == null; i++) {
            Thread.sleep(50);
            TestApp.idle();
        }
    }

    private void drawer(int item) {
        // Opens the drawer menu first so the item can be clicked.
        click(R.id.title_menu);
        click(item);
    }

    @Test
    public void loginModeLaunchShowsEntranceWithLoginRegistered() {
        // Set before launch and restored in finally so that later tests see the default.
        BuildFlags.loginMode = true;
        try {
            launch();
            assertTrue(top() instanceof EntrancePresenter);
            // getPresenter resolves a page from its state, which shows the login and web pages are
            // registered in this mode.
            assertTrue(bus.getPresenter(new LoginPresenter.LoginState()) instanceof LoginPresenter);
            assertTrue(bus.getPresenter(new WebPage.WebPageArgs("", "")) instanceof WebPage);
        } finally {
            BuildFlags.loginMode = false;
        }
    }

    @Test
    public void intentsRouteToTheirPages() throws InterruptedException {
        launch();
        // Matching by id 101 works only once the game list has arrived.
        waitForGameList();
        route(extra("enter_match_page").putExtra("match_page_info", "101"));
        assertTrue(top() instanceof MatchPresenter);
        route(extra("enter_main_page"));
        assertTrue(top() instanceof EntrancePresenter);
        int size = bus.stack.size();
        String[] keys = {"enter_main_through_promote_page", "enter_main_from_arcade_shortcut",
                "enter_main_page_from_notification", "enter_main_promote_home_pop"};
        // Expected entrance source for each key, in the same order as keys.
        int[] sources = {5, 6, 7, 80};
        for (int i = 0; i < keys.length; i++) {
            route(extra(keys[i]));
            assertEquals(sources[i], source());
            // Routing to the entrance again changes only its source and pushes no new entry.
            assertEquals(size, bus.stack.size());
        }
        route(extra("enter_promote_page"));
        assertTrue(top() instanceof PromotePresenter);
    }

    @Test
    public void badMatchIdsChangeNothingAndTopPageIsNotCopied() {
        launch();
        // An empty id, a non-numeric id and an unknown id each leave the stack at its single root
        // page.
        for (String id : new String[] {"", "x1", "999999"}) {
            route(extra("enter_match_page").putExtra("match_page_info", id));
            assertEquals(1, bus.stack.size());
        }
        route(extra("enter_promote_page"));
        // The promote page is already on top, so routing to it again adds no copy.
        assertEquals(1, bus.stack.size());
        assertTrue(top() instanceof PromotePresenter);
    }

    @Test
    public void launchExtrasOpenEntranceOnlyWithPromoteEnabled() {
        launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("extra_shortcut_from", "shortcut_id_promote_arcade"));
        // The shortcut extra maps to source 6, and start_from 10 maps to source 80.
        assertEquals(6, source());
        tearDown();
        launch(new Intent().putExtra("start_from", 10));
        assertEquals(80, source());
        tearDown();
        BuildFlags.promoteEnabled = false;
        try {
            // With promote disabled, the same start_from extra leaves the promote page on top
            // instead of opening the entrance.
            launch(new Intent().putExtra("start_from", 10));
            assertTrue(top() instanceof PromotePresenter);
        } finally {
            BuildFlags.promoteEnabled = true;
        }
    }

    @Test
    public void socketMessagesReachEveryPageAndParkOnce() {
        launch();
        // Delivered while resumed, before the entrance page is routed to.
        a.onMessage("a", "99");
        route(extra("enter_main_page"));
        TextView chat = a.findViewById(R.id.chat_info);
        c.pause();
        // Two identical messages arrive while paused. Each one reaches the chat view at once, yet
        // equal messages park only once.
        a.onMessage("b", "99");
        a.onMessage("b", "99");
        assertEquals("b", chat.getText().toString());
        assertEquals(1, PendingMessages.get().size());
        assertTrue(top() instanceof EntrancePresenter);
        // Resuming replays the parked message, which leaves the chat page on top.
        c.resume();
        TestApp.idle();
        assertTrue(PendingMessages.get().isEmpty());
        assertTrue(top() instanceof ChatPresenter);
    }

    @Test
    public void chatIntentDeliversToEveryPageAsVisible() {
        launch();
        route(extra("enter_main_page"));
        // The chat intent arrives while paused and without a resume. The page still opens and
        // shows its text, and nothing is parked.
        c.pause().newIntent(extra("enter_chat_page").putExtra("chat_page_info", "room 7"));
        assertTrue(top() instanceof ChatPresenter);
        assertTrue(PendingMessages.get().isEmpty());
        assertEquals("room 7", ((TextView) a.findViewById(R.id.chat_info)).getText().toString());
        c.resume();
    }

    @Test
    public void backClosesDrawerThenPopsThenFinishesAndHomeReachesPage() throws Exception {
        launch();
        DrawerLayout drawer = a.findViewById(R.id.main_drawer);
        click(R.id.title_menu);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // With the drawer open, back only closes it and leaves the page stack as it was.
        a.onBackPressed();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(top() instanceof PromotePresenter);
        route(extra("enter_main_page"));
        // Back from the entrance pops to the promote page beneath it.
        a.onBackPressed();
        assertTrue(top() instanceof PromotePresenter);

        // pendingPlay is private, so reflection sets it in order to check that the home key clears
        // it.
        Field pendingPlay = top().getPage().getClass().getDeclaredField("pendingPlay");
        pendingPlay.setAccessible(true);
        pendingPlay.set(top().getPage(), true);
        // The system sends this broadcast with reason "homekey" when home is pressed.
        a.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        TestApp.idle();
        assertFalse((Boolean) pendingPlay.get(top().getPage()));

        // At the root page, back finishes the activity instead of popping.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void destroyClosesSocketUnbindsServiceAndHandlesShortcutNoticeOnce() throws Exception {
        launch();
        SocketClient client = SocketModule.getClient();
        PlayingServiceManager play = PlayingServiceManager.getInstance();
        assertTrue(play.isConnected());
        PromotePrefs.setArcadeShortcutCreated(true);
        c.pause().stop().destroy();
        c = null;
        // -1 is the state the socket client is left in after the activity is destroyed.
        assertEquals(-1, client.state);
        assertFalse(play.bound);
        // The play service connection must appear among the unbound connections, not just have its
        // flag cleared.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections()
                .contains(play.connection));
        assertFalse(bus.isStarted());
        CountDownLatch done = new CountDownLatch(1);
        // A task submitted now is waited on for up to five seconds before the test reads the
        // shortcut flag that destroy's handling clears.
        BackgroundExecutor.getInstance().execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertFalse(PromotePrefs.isArcadeShortcutCreated());

        // the next activity gets a new socket client and binds the play service again
        launch();
        // A fresh launch gets a new client instead of reusing the closed one.
        assertNotSame(client, SocketModule.getClient());
        assertTrue(play.isConnected());
    }

    @Test
    public void aboutPageVersionDetailsMccAndPolicyLinks() {
        launch();
        drawer(R.id.drawer_item_about);
        assertTrue(top() instanceof AboutPageController);
        TextView version = a.findViewById(R.id.version_name);
        // The version text is the version name followed by the build number in parentheses.
        String expected = "1.1.9(" + BuildInfo.BUILD_NUMBER + ")";
        assertEquals(expected, ((TextView) a.findViewById(R.id.tv_version)).getText().toString());
        assertEquals(expected, version.getText().toString());
        assertTrue(version.isShown());
        // A long click replaces the version text with detail lines that start with "cn1=" and
        // include the secondary URL.
        version.performLongClick();
        assertTrue(version.getText().toString().startsWith("cn1="));
        assertTrue(version.getText().toString().contains("url2= " + GameAPI.SECONDARY_URL + "\ncloudCfg= "));

        // Ten taps on the icon show no dialog, and the eleventh tap opens it.
        for (int i = 0; i < 10; i++) {
            click(R.id.about_icon);
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        click(R.id.about_icon);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        // Confirming the dialog stores -1 as customer_mcc in store 0.
        assertEquals(-1, PreferenceStore.getInstance(0).getInt("customer_mcc", 0));

        TextView policy = a.findViewById(R.id.policy_tv);
        Spanned text = (Spanned) policy.getText();
        String[] titles = {"Privacy Policy", "Terms of Service"};
        // One URLSpan per policy link, in the same order as titles.
        URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
        for (int i = 0; i < links.length; i++) {
            // Taps one character into each link so the touch lands on the link text.
            tap(policy, text.getSpanStart(links[i]) + 1);
            assertTrue(top() instanceof WebPage);
            assertEquals(titles[i], ((TextView) a.findViewById(R.id.web_title)).getText().toString());
            a.onBackPressed();
            assertTrue(top() instanceof AboutPageController);
        }
        // Checked after the loop, so a missing link fails too, not only a wrong title.
        assertEquals(2, links.length);
        // The title bar image returns to the promote page.
        click(R.id.title_bar_img);
        assertTrue(top() instanceof PromotePresenter);
    }

    private void tap(TextView view, int offset) {
        Layout layout = view.getLayout();
        // x is the offset's horizontal position plus the left padding, and y is the top of its
        // line plus the top padding. Each is nudged by one pixel to fall inside the glyph rather
        // than on its edge.
        float x = layout.getPrimaryHorizontal(offset) + view.getTotalPaddingLeft() + 1;
        float y = layout.getLineTop(layout.getLineForOffset(offset)) + view.getTotalPaddingTop() + 1;
        // A down and then an up at the same point, 10 ms apart, form the click that the link
        // handling reacts to.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        TestApp.idle();
    }

    @Test
    public void policyAndFriendPagesAndAboutLayoutFlag() {
        BuildFlags.mainLayoutEnabled = false;
        try {
            launch();
            drawer(R.id.drawer_item_about);
            // With mainLayoutEnabled off, only tv_version is shown and version_name stays hidden.
            assertTrue(a.findViewById(R.id.tv_version).isShown());
            assertFalse(a.findViewById(R.id.version_name).isShown());
        } finally {
            BuildFlags.mainLayoutEnabled = true;
        }
        // The flag is restored here, and navigation carries on in the same activity.
        click(R.id.title_bar_img);
        drawer(R.id.drawer_item_policy);
        assertTrue(top() instanceof PolicyPageController);
        ((ViewGroup) a.findViewById(R.id.title_bar)).getChildAt(0).performClick();
        // Clicking the title bar's first child goes back from the policy page to the promote page.
        assertTrue(top() instanceof PromotePresenter);
        drawer(R.id.drawer_item_friend);
        assertTrue(top() instanceof FriendPageController);
        ArrayList<View> shown = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(shown, a.getString(R.string.friend_page_title),
                View.FIND_VIEWS_WITH_TEXT);
        // The friend page title must be on screen, not merely present in the view tree.
        assertTrue(shown.get(0).isShown());
    }

    @Test
    public void webPageShowsUrlUnderTitle() {
        launch();
        // Posting the args on the bus opens the web page directly, without an intent.
        bus.post(new WebPage.WebPageArgs("https://example.com/a.html", "A title"));
        WebView web = a.findViewById(R.id.web_view);
        assertTrue(web.isShown());
        assertEquals("https://example.com/a.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("A title", ((TextView) a.findViewById(R.id.web_title)).getText().toString());
    }

    @Test
    public void homeKeyReceiverHearsHomeAndRecentsOnlyWhileRegistered() {
        StringBuilder heard = new StringBuilder();
        HomeKeyReceiver receiver = new HomeKeyReceiver(new HomeKeyReceiver.HomeKeyListener() {
            public android.content.Context getContext() {
                return RuntimeEnvironment.getApplication();
            }

            public void onHomePressed() {
                heard.append("home ");
            }

            public void onRecentAppsPressed() {
                heard.append("recent ");
            }
        });
        receiver.register();
        // Only "homekey" and "recentapps" reach the listener, and "other" is ignored.
        for (String reason : new String[] {"homekey", "recentapps", "other"}) {
            RuntimeEnvironment.getApplication().sendBroadcast(
                    new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
        }
        TestApp.idle();
        receiver.unregister();
        // A second unregister must not throw.
        receiver.unregister();
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        TestApp.idle();
        // The broadcast after unregistering is not heard, so only the first two reasons are
        // recorded.
        assertEquals("home recent ", heard.toString());
    }

    @Test
    public void shortcutDummyActivityFinishesAtOnce() {
        assertTrue(Robolectric.buildActivity(ShortcutDummyActivity.class).setup().get().isFinishing());
    }

    private int matchRequests() {
        // Counts match requests in the lines the test server received. split with limit -1 keeps
        // trailing empty pieces, so k occurrences give k+1 pieces. For example, one request at the
        // very end of the text splits into two pieces and counts as 1.
        return TestApp.server().getReceivedLines().toString().split("\"type\":\"100\"", -1).length - 1;
    }

    @Test
    public void backShowsTheMatchPageAsLeftWithoutMatchingAgain() throws InterruptedException {
        launch();
        waitForGameList();
        int before = matchRequests();
        route(extra("enter_match_page").putExtra("match_page_info", "101"));
        // Waits up to about five seconds for the one match request, then half a second more so
        // that a second request would also show.
        for (int i = 0; i < 100 && matchRequests() == before; i++) {
            Thread.sleep(50);
            TestApp.idle();
        }
        Thread.sleep(500);
        TestApp.idle();
        assertEquals(before + 1, matchRequests());
        // Clears earlier activity starts so the final check sees only starts caused by going back.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        route(extra("enter_main_page"));
        assertTrue(top() instanceof EntrancePresenter);
        // Back from the entrance must bring the match page back, visible and showing its title.
        // The request count must stay unchanged and no activity may start.
        a.onBackPressed();
        Thread.sleep(500);
        TestApp.idle();
        assertTrue(top() instanceof MatchPresenter);
        assertTrue(top().isVisible());
        assertTrue(a.findViewById(R.id.tv_game_title).isShown());
        assertEquals(before + 1, matchRequests());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void droppedPageRequestKeepsTopPageResumedAndReplaysParkedMessage() {
        BuildFlags.loginMode = true;
        try {
            launch();
            c.pause();
            // Paused in login mode, the message is parked.
            a.onMessage("parked", "99");
            assertEquals(1, PendingMessages.get().size());
            // The promote page request is dropped in login mode, yet resuming still replays the
            // parked message onto the chat page.
            c.newIntent(extra("enter_promote_page")).resume();
            TestApp.idle();
            assertTrue(PendingMessages.get().isEmpty());
            assertTrue(top() instanceof ChatPresenter);
            assertEquals("parked", ((TextView) a.findViewById(R.id.chat_info)).getText().toString());
        } finally {
            BuildFlags.loginMode = false;
        }
    }
}
