/*
 * Robolectric tests of the promote home page inside MainActivity: the play button, the game-centre
 * entry, the hot-game pendant, the back alert after play, music, the drawer, the debug tools and
 * the status-bar spacer. Each test calls launch(), which clears the current game, starts
 * MainActivity and takes the PromotePage from the presenter AppEventBus holds first. The tests
 * then click views, poll with waitFor or resume, and compare what TestApp reports as started or
 * reported. Settings come from cloudcfg.promote.* properties set through cfg and from the static
 * FeatureFlags, with counters in PreferenceStore instance 1. tearDown destroys the activity and
 * resets both kinds of setting so the tests stay independent of each other.
 */
package com.melratec.game.main.page.promote;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.config.flags.FeatureFlags;

import com.cleanmaster.security.util.DimenUtils;
import com.melratec.game.MainActivity;
import com.melratec.game.TestApp;
import com.melratec.game.main.data.GameCache;
import com.melratec.game.main.navigation.AppEventBus;
import com.melratec.game.main.page.about.AboutPageController;
import com.melratec.game.main.page.main.EntrancePresenter;
import com.melratec.game.main.page.main.adapter.bean.GameBean;
import com.melratec.game.main.page.match.MatchPresenter;
import com.melratec.game.main.sp.PreferenceStore;
import com.melratec.game.main.stats.StatsReporter;
import com.melratec.game.utils.GameInfoProvider;
import com.melratec.game.whitecells.R;
import com.melratec.game.widget.PromoteHotPendant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PromotePageTest {
    final Application app = RuntimeEnvironment.getApplication();
    final PreferenceStore prefs = PreferenceStore.getInstance(1);
    ActivityController<MainActivity> c;
    PromotePage page;
    /**
     * Holds the network that was active when the test first went offline, so online(true) can put
     * it back.
     */
    NetworkInfo network;

    /**
     * Every key set here starts with cloudcfg.promote., which is the prefix tearDown clears.
     */
    static void cfg(String key, String value) {
        System.setProperty("cloudcfg.promote." + key, value);
    }

    void launch() {
        // Clears any current game left over from an earlier test before the page is built.
        GameCache.getInstance().setCurrentGame(null);
        TestApp.markReports();
        c = TestApp.launch();
        // The cast fails unless the first presenter after launch is the promote page.
        page = (PromotePage) AppEventBus.getInstance().getCurrentPresenter().getPage();
    }

    @After
    public void tearDown() {
        // c is null when a test has already destroyed the activity itself, as the music test does.
        if (c != null) {
            c.pause().stop().destroy();
        }
        // stringPropertyNames returns a snapshot of the keys, so clearing properties inside the
        // loop does not disturb the iteration.
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith("cloudcfg.promote.")) {
                System.clearProperty(key);
            }
        }
        // These static flags outlive the test, so they go back to the values the other tests start
        // from.
        FeatureFlags.AutoPlayBlocked = false;
        FeatureFlags.RememberUrl = false;
        FeatureFlags.BgMusicEnabled = true;
    }

    <T extends View> T view(int id) {
        // The generic return lets callers assign to any View subtype without a cast; a wrong type
        // fails with ClassCastException at the call site.
        return c.get().findViewById(id);
    }

    void click(int id) {
        view(id).performClick();
        // Idling runs what the click posted to the main looper before the test checks the result.
        TestApp.idle();
    }

    void resume() throws InterruptedException {
        // Pausing and resuming runs the page's resume checks again. Ten rounds of a 20 ms sleep
        // plus idle (about 200 ms) let posted work land.
        c.pause().resume();
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            TestApp.idle();
        }
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds of 20 ms (about five seconds). The final assert turns a timeout into a
        // test failure.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            TestApp.idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Joins the value collections of every report with this name, space separated. For example,
     * two reports with values 1,1 and 2,1 give "[1, 1] [2, 1]". No match gives "".
     */
    String reports(String name) {
        StringBuilder out = new StringBuilder();
        for (StatsReporter.Record r : TestApp.reports()) {
            if (r.name.equals(name)) {
                out.append(r.values.values()).append(' ');
            }
        }
        return out.toString().trim();
    }

    void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real network info is captured only on the first call; going offline means setting
        // the active network to null.
        if (network == null) {
            network = cm.getActiveNetworkInfo();
        }
        shadowOf(cm).setActiveNetworkInfo(on ? network : null);
    }

    /**
     * Returns the page's own gameBean object, so changing its type here changes what later clicks
     * act on.
     */
    GameBean game() throws ReflectiveOperationException {
        Field f = PromotePage.class.getDeclaredField("gameBean");
        f.setAccessible(true);
        return (GameBean) f.get(page);
    }

    void logout() {
        // An empty login token in instance 0 is how these tests log the user out.
        PreferenceStore.getInstance(0).putString("login_token", "");
    }

    @Test
    public void playTakesItsBranch() throws Exception {
        launch();
        // Offline, play sends the user to the wireless settings screen.
        online(false);
        click(R.id.home_btn_play);
        TestApp.started(Settings.ACTION_WIRELESS_SETTINGS);
        online(true);
        logout();
        // Logged out with AutoPlayBlocked, play only gets the network ready; once it is, nothing
        // has been launched.
        FeatureFlags.AutoPlayBlocked = true;
        click(R.id.home_btn_play);
        waitFor(() -> GameInfoProvider.getInstance().isNetworkReady());
        assertNull(shadowOf(app).getNextStartedActivity());
        FeatureFlags.AutoPlayBlocked = false;
        logout();
        // Without the flag, play while logged out goes on to CocosGameActivity.
        click(R.id.home_btn_play);
        TestApp.started("CocosGameActivity");
        waitFor(() -> GameInfoProvider.getInstance().isNetworkReady());
        click(R.id.home_btn_play);
        TestApp.started("CocosGameActivity");

        GameBean game = game();
        game.setGame_type(GameBean.GAME_TYPE_INSTANT);
        // For an instant game with RememberUrl, the URL typed in ed_url is passed to the web
        // activity as extra_url.
        FeatureFlags.RememberUrl = true;
        this.<EditText>view(R.id.ed_url).setText("http://127.0.0.1/h5/1.html");
        click(R.id.home_btn_play);
        assertEquals("http://127.0.0.1/h5/1.html", TestApp.started("SMGameWebViewActivity").getStringExtra("extra_url"));
        // A native game with sub_game_type 1 opens the match page rather than a game activity.
        game.setGame_type(GameBean.GAME_TYPE_NATIVE);
        game.getGame_data().setSub_game_type(1);
        click(R.id.home_btn_play);
        assertTrue(AppEventBus.getInstance().getCurrentPresenter() instanceof MatchPresenter);
        // "[1, 1]" comes before any click, as the game-centre and drawer tests also expect. Each
        // of the six play clicks then adds one "[2, x]": first [2, 1], then five [2, 2].
        assertEquals("[1, 1] [2, 1] [2, 2] [2, 2] [2, 2] [2, 2] [2, 2]", reports("promote_action"));
        assertTrue(page.pendingPlay);
    }

    @Test
    public void gameCentreNeedsNetworkAndLogin() throws Exception {
        launch();
        online(false);
        // The three clicks take three branches: offline opens wireless settings; logged out, it
        // only waits for the network and stays on the promote page; the third click opens the
        // entrance page with source 4. Only that last click is reported, as [3, 1].
        click(R.id.style1_group);
        TestApp.started(Settings.ACTION_WIRELESS_SETTINGS);
        online(true);
        logout();
        click(R.id.style1_group);
        waitFor(() -> GameInfoProvider.getInstance().isNetworkReady());
        assertTrue(AppEventBus.getInstance().getCurrentPresenter() instanceof PromotePresenter);
        click(R.id.style1_group);
        assertEquals(4, ((EntrancePresenter.EntranceState) AppEventBus.getInstance().stack.peek()).source);
        assertTrue(AppEventBus.getInstance().getCurrentPresenter() instanceof EntrancePresenter);
        assertEquals("[1, 1] [3, 1]", reports("promote_action"));
    }

    @Test
    public void hotPendantShowsByItsRules() throws Exception {
        // With hot game 103 and page style 2, the pendant replaces the style 2 group. The game's
        // package ends up unpacked under files/games/103.
        cfg("hot_game_id", "103");
        cfg("page_style", "2");
        launch();
        PromoteHotPendant pendant = view(R.id.hot_pendant);
        View style2 = view(R.id.style2_group);
        waitFor(pendant::isShown);
        assertFalse(style2.isShown());
        assertTrue(new File(app.getFilesDir(), "games/103").isDirectory());
        // The tap launches the game, hides the pendant, brings style2 back and stores hanger
        // version 1. It reports the name twice, first as [1, ...] and then as [2, ...].
        click(R.id.hot_pendant);
        TestApp.started("CocosGameActivity");
        assertFalse(pendant.isShown());
        assertTrue(style2.isShown());
        assertEquals(1, prefs.getInt("home_hanger_version", 0));
        assertEquals("[1, Block Stack] [2, Block Stack]", reports("hot_pendant"));

        // A new hanger_version alone is expected to keep the pendant hidden. It reappears only
        // after GameCache.save of game 101.
        cfg("hanger_version", "2");
        resume();
        assertFalse(pendant.isShown());
        GameCache.getInstance().save(GameCache.getInstance().getGame(101));
        resume();
        assertTrue(pendant.isShown());
        // Disabling the hanger hides the pendant and shows style2 again.
        cfg("hanger_enabled", "false");
        resume();
        assertFalse(pendant.isShown());
        assertTrue(style2.isShown());
        cfg("hanger_enabled", "true");
        cfg("hanger_version", "3");
        // Version 3 with a huge hanger_interval_hours is still expected to stay hidden.
        cfg("hanger_interval_hours", "100000000");
        resume();
        assertFalse(pendant.isShown());
    }

    @Test
    public void h5HotGameShowsItsPendantWithoutAPackage() throws Exception {
        // H5 game 201 needs no unpacked package. Its pendant opens the web activity titled "Fruit
        // Cut".
        cfg("hot_game_id", "201");
        launch();
        PromoteHotPendant pendant = view(R.id.hot_pendant);
        waitFor(pendant::isShown);
        click(R.id.hot_pendant);
        assertEquals("Fruit Cut", TestApp.started("SMGameWebViewActivity").getStringExtra("extra_title"));
    }

    @Test
    public void pendantOfAGameNoLongerListedHidesOnTap() throws Exception {
        cfg("hot_game_id", "201");
        launch();
        PromoteHotPendant pendant = view(R.id.hot_pendant);
        waitFor(pendant::isShown);
        // Once the hot game id points to a game that is not listed, the next tap hides the pendant
        // and reports an empty name, giving "[2, ]".
        cfg("hot_game_id", "999");
        resume();
        click(R.id.hot_pendant);
        assertFalse(pendant.isShown());
        assertEquals("[1, Fruit Cut] [2, ]", reports("hot_pendant"));
    }

    /**
     * Plays, comes back through resume, and says whether the back alert is up; a null dialog
     * counts as not shown. A shown alert is dismissed so the next round starts clean.
     */
    boolean alertAfterPlay() throws InterruptedException {
        click(R.id.home_btn_play);
        resume();
        boolean shown = page.backAlertDialog != null && page.backAlertDialog.isShowing();
        if (shown) {
            page.backAlertDialog.dismiss();
        }
        return shown;
    }

    @Test
    public void backAlertButtonsAndCounts() throws Exception {
        launch();
        // -1 lifts the daily limit on back alerts for this test.
        cfg("back_alert_max_show", "-1");
        click(R.id.home_btn_play);
        resume();
        String tip = ((TextView) page.backAlertDialog.findView(R.id.alert_tips)).getText().toString();
        assertTrue(tip.contains(app.getString(R.string.melratec_pkg_backpage_guide1)));
        // A second resume leaves today's count at 1.
        resume();
        assertEquals(1, PromotePrefs.getBackAlertShowToday());
        // Close and the back key each count as a cancel, so the total reaches 2. With that total
        // the next play brings no alert.
        page.backAlertDialog.findView(R.id.alert_close).performClick();
        resume();
        page.backAlertDialog.innerDialog.onBackPressed();
        TestApp.idle();
        assertEquals(2, PromotePrefs.getBackAlertClickCancel());
        assertFalse(alertAfterPlay());
        // Resetting the cancel count lets the alert show on the next resume.
        prefs.putInt("promote_back_alert_click_cancel", 0);
        resume();
        page.backAlertDialog.findView(R.id.alert_btn).performClick();
        TestApp.idle();
        assertEquals(1, PromotePrefs.getBackAlertClickTry());
        // The main button counts a try and opens the entrance page with source 8.
        assertEquals(8, ((EntrancePresenter.EntranceState) AppEventBus.getInstance().stack.peek()).source);
        // Each show reports [1]. Close, back and the main button then add [3], [4] and [2].
        assertEquals("[1] [3] [1] [4] [1] [2]", reports("back_alert"));
    }

    @Test
    public void backAlertRules() throws Exception {
        launch();
        assertTrue(alertAfterPlay());
        assertFalse(alertAfterPlay());
        // Moving the last show back 24 hours restarts the day, so today's count is 1 again after
        // this show.
        prefs.putLong("promote_back_alert_last_show", System.currentTimeMillis() - 86400000L);
        assertTrue(alertAfterPlay());
        assertEquals(1, PromotePrefs.getBackAlertShowToday());
        // A max of 0 blocks the alert, and -1 allows it again.
        cfg("back_alert_max_show", "0");
        assertFalse(alertAfterPlay());
        cfg("back_alert_max_show", "-1");
        assertTrue(alertAfterPlay());

        click(R.id.home_btn_play);
        // A home-key close-system-dialogs broadcast right after play keeps the alert from showing
        // on the next resume.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        TestApp.idle();
        resume();
        assertFalse(page.backAlertDialog.isShowing());
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The in-call audio mode blocks the alert.
        audio.setMode(AudioManager.MODE_IN_CALL);
        assertFalse(alertAfterPlay());
        audio.setMode(AudioManager.MODE_NORMAL);
        // A huge interval blocks it, and 0 removes the wait.
        cfg("back_alert_interval_hours", "100000000");
        assertFalse(alertAfterPlay());
        cfg("back_alert_interval_hours", "0");
        // Being offline blocks it.
        online(false);
        assertFalse(alertAfterPlay());
        online(true);
        // A recorded try blocks it.
        prefs.putInt("promote_back_alert_click_try", 1);
        assertFalse(alertAfterPlay());
        prefs.putInt("promote_back_alert_click_try", 0);
        // Any stored time for entering the game centre blocks it, even the value 1.
        prefs.putLong("last_enter_game_center_time", 1);
        assertFalse(alertAfterPlay());
    }

    @Test
    public void musicTogglesAndFollowsThePage() throws Exception {
        final MediaPlayer[] player = new MediaPlayer[1];
        // Empty media info keeps ShadowMediaPlayer from failing when a data source is set. The
        // listener keeps only the first player created.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player[0] = player[0] == null ? mp : player[0]);
        launch();
        View button = view(R.id.btn_music);
        assertTrue(view(R.id.tv_music).isShown());
        MediaPlayer mp = player[0];
        click(R.id.btn_music);
        // The first click starts looping playback and swaps in the pressed drawable; the second
        // click swaps it back.
        assertTrue(mp.isPlaying() && mp.isLooping());
        assertEquals(R.drawable.icon_pt2_button_music_pressed, shadowOf(button.getBackground()).getCreatedFromResId());
        click(R.id.btn_music);
        assertEquals(R.drawable.icon_pt2_button_music_unpressed, shadowOf(button.getBackground()).getCreatedFromResId());
        // Once switched off, a pause and resume keep it silent.
        resume();
        assertFalse(mp.isPlaying());
        click(R.id.btn_music);
        // Switched on, the music follows the activity: pause stops it, resume restarts it, and
        // destroy releases the player to END.
        c.pause();
        assertFalse(mp.isPlaying());
        c.resume();
        assertTrue(mp.isPlaying());
        c.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
        // Clearing c stops tearDown from destroying the activity a second time.
        c = null;
    }

    @Test
    public void noMusicButtonWithoutTheFlag() {
        FeatureFlags.BgMusicEnabled = false;
        launch();
        assertFalse(view(R.id.btn_music).isShown());
        assertFalse(view(R.id.tv_music).isShown());
    }

    @Test
    public void drawerOpensClosesAndNavigates() throws Exception {
        launch();
        DrawerLayout drawer = view(R.id.main_drawer);
        // The menu opens the drawer at START and reports [4, 1].
        click(R.id.title_menu);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals("[1, 1] [4, 1]", reports("promote_action"));
        // Back closes the open drawer instead of finishing the activity.
        c.get().onBackPressed();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(c.get().isFinishing());
        click(R.id.title_menu);
        // The about item closes the drawer and pushes the about route.
        click(R.id.drawer_item_about);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(AppEventBus.getInstance().stack.peek() instanceof AboutPageController.AboutPageRoute);
    }

    @Test
    public void debugToolsDownloadLaunchAndClear() throws Exception {
        // Page style -1 gives the debug layout: the ad-test row and clear button show, and the
        // home image is hidden.
        cfg("page_style", "-1");
        launch();
        assertTrue(view(R.id.ll_ad_test).isShown() && view(R.id.btn_clear).isShown());
        assertFalse(view(R.id.home_img).isShown());
        EditText url = view(R.id.ed_url);
        url.setText("x");
        click(R.id.tv_clear);
        assertEquals("", url.getText().toString());
        // The download URL is built from the melratec.server.url property plus res/101.zip.
        url.setText(System.getProperty("melratec.server.url") + "res/101.zip");
        click(R.id.btn_download);
        TestApp.started("CocosGameActivity");
        File dir = new File(app.getFilesDir(), "games/101");
        assertTrue(dir.isDirectory());
        // The first clear removes games/101 and logs "clean successful~" under MelraTec. A second
        // clear, with nothing left, logs "clean fail~".
        click(R.id.btn_clear);
        waitFor(() -> !dir.exists() && ShadowLog.getLogsForTag("MelraTec").toString().contains("clean successful~"));
        click(R.id.btn_clear);
        waitFor(() -> ShadowLog.getLogsForTag("MelraTec").toString().contains("clean fail~"));
        // Sub type 1 makes download open the match page instead.
        game().getGame_data().setSub_game_type(1);
        click(R.id.btn_download);
        waitFor(() -> AppEventBus.getInstance().getCurrentPresenter() instanceof MatchPresenter);
    }

    @Test
    public void statusBarViewTakesTheStatusBarHeight() {
        launch();
        int height = DimenUtils.getStatusBarHeight(app);
        assertTrue(height > 0);
        assertEquals(height, view(R.id.main_status_view).getLayoutParams().height);
    }
}
