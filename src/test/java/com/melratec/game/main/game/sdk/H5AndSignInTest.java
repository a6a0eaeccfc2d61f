/*
 * Checks under Robolectric how GameLauncher turns a GameBean into an intent for the SDK's
 * SMGameWebViewActivity, and how the client and game-service delegates from H5GameManager behave
 * with that activity. It also checks the Google and Facebook buttons of the login page. Each test
 * launches MainActivity through TestApp, since tearDown always destroys main. startWebGame,
 * playGames and reported set up and read the shared state: the running web activity, a package
 * registered under the Play Services name, and the stats records taken since setUp. Statistics are
 * compared as the bracketed value lists of StatsReporter records.
 */
package com.melratec.game.main.game.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.games.LeaderboardsClient;
import com.google.gson.Gson;
import com.melratec.game.MainActivity;
import com.melratec.game.TestApp;
import com.melratec.game.main.game.cocos2d.launcher.GameLauncher;
import com.melratec.game.main.game.googlesignin.GoogleSignInHelper;
import com.melratec.game.main.login.facebook.FacebookLoginFragment;
import com.melratec.game.main.login.facebook.LoginListener;
import com.melratec.game.main.login.google.GoogleLoginFragment;
import com.melratec.game.main.navigation.AppEventBus;
import com.melratec.game.main.page.login.LoginPresenter;
import com.melratec.game.main.page.main.EntrancePresenter;
import com.melratec.game.main.page.main.adapter.bean.GameBean;
import com.melratec.game.main.page.promote.PromoteHomeAlertActivity;
import com.melratec.game.main.receiver.HomeKeyReceiver;
import com.melratec.game.main.sp.PreferenceStore;
import com.melratec.game.main.stats.StatsReporter;
import com.melratec.game.whitecells.R;
import com.smgame.sdk.games.GameServiceDelegate;
import com.smgame.sdk.h5platform.client.*;

import app.build.config.BuildFlags;
import app.sdk.core.SdkConfig;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.*;

/** Web games through the SDK host, Play Games saved games and scores, the login page. */
@RunWith(RobolectricTestRunner.class)
public class H5AndSignInTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Null when the property is unset, and string concatenation then puts the text null in front
     * of every game URL built below.
     */
    private final String base = System.getProperty("melratec.server.url");
    private ActivityController<MainActivity> main;
    private ActivityController<SMGameWebViewActivity> web;

    /**
     * Marks the TestApp record log, so that the reported(...) assertions only count records made
     * during this test.
     */
    @Before
    public void setUp() { TestApp.markReports(); }

    @After
    public void tearDown() {
        // web is null when a test never opened a web game, or when webGameTalksToTheClientBridge
        // has already destroyed it and cleared the field, so nothing is destroyed twice.
        if (web != null) {
            web.pause().stop().destroy();
        }
        main.pause().stop().destroy();
    }

    /**
     * Launches MainActivity, lets GameLauncher start the web game, then takes the next intent from
     * the shadow application. That intent drives a full create-start-resume of the web activity,
     * so its extras are exactly what the launcher produced.
     */
    private SMGameWebViewActivity startWebGame() {
        main = TestApp.launch();
        // The lenient JSON (unquoted keys, single quotes) gives gameid 7, direction 2 and location
        // base+"h5/7". The first test expects these as extra_app_id "7", extra_orientation 2 and
        // extra_url.
        GameLauncher.launchWebGame(new Gson().fromJson("{gameid:7,title:'Pop',direction:2,game_data:{location:'"
                + base + "h5/7'}}", GameBean.class));
        web = Robolectric.buildActivity(SMGameWebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        return web.get();
    }

    /**
     * Each matching record becomes the toString of its value collection, e.g. "[true, Pop,
     * 10000]", so the expected strings depend on the order in which the record's map returns its
     * values.
     */
    private static List<String> reported(String name) {
        List<String> out = new ArrayList<>();
        for (StatsReporter.Record record : TestApp.reports()) {
            if (record.name.equals(name)) {
                out.add(record.values.values().toString());
            }
        }
        return out;
    }

    /**
     * Counts HomeKeyReceiver instances among the receivers registered with the shadow application.
     * A drop of one across pause shows that the web activity unregisters its receiver.
     */
    private int homeReceivers() {
        int count = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            count += wrapper.getBroadcastReceiver() instanceof HomeKeyReceiver ? 1 : 0;
        }
        return count;
    }

    @Test
    public void webGameTalksToTheClientBridge() {
        // A null bean starts no activity at all.
        GameLauncher.launchWebGame(null);
        assertNull(shadowOf(app).getNextStartedActivity());
        SMGameWebViewActivity activity = startWebGame();
        Intent intent = activity.getIntent();
        assertEquals(base + "h5/7", intent.getStringExtra("extra_url"));
        assertEquals("7", intent.getStringExtra("extra_app_id"));
        assertEquals(2, intent.getIntExtra("extra_orientation", 0));
        // Default -1 is used, so reading 0 shows the launcher really wrote a preroll of 0.
        assertEquals(0, intent.getIntExtra("extra_preroll", -1));
        int shown = homeReceivers();
        web.pause();
        assertEquals(shown - 1, homeReceivers());
        web.resume();

        GameClientDelegate client = H5GameManager.getInstance().getGameClientDelegate();
        // The key cmsecurity_id is written like any other key, but only best=10 ends up in the
        // sdk_key_value preferences.
        client.onGameLaunched("");
        client.setKeyValue("best", "10", true);
        client.setKeyValue("cmsecurity_id", "1", true);
        assertEquals("{best=10}", String.valueOf(app.getSharedPreferences("sdk_key_value", 0).getAll()));
        // Without SdkConfig.testMode there is no user info; with it, getUserInfo returns text
        // containing test_player.
        assertNull(client.getUserInfo());
        assertEquals(true, client.getGameConfig().get("support_share"));
        client.onShare("{musicName:'Pop',bestScore:'9'}");
        TestApp.idle();
        TextView text = activity.findViewById(R.id.tv_share_text);
        // A second share reuses the same tv_share_text view and updates its text to the new best
        // score, 12, rather than inflating another view.
        client.onShare("{musicName:'Pop',bestScore:'12'}");
        TestApp.idle();
        assertSame(text, activity.findViewById(R.id.tv_share_text));
        assertTrue(text.getText().toString().contains("12"));

        // These cloud config overrides let the home alert open in this run. They are cleared in
        // finally so later tests read the defaults.
        System.setProperty("cloudcfg.promote.home_alert_protect_hours", "0");
        System.setProperty("cloudcfg.promote.home_alert_show_limit", "-1");
        try {
            SdkConfig.testMode = true;
            assertTrue(client.getUserInfo().contains("test_player"));
            // In test mode, closing the game starts no activity. Once test mode is off, the back
            // press opens PromoteHomeAlertActivity.
            client.onGameClose();
            TestApp.idle();
            assertNull(shadowOf(app).getNextStartedActivity());
            SdkConfig.testMode = false;
            activity.onBackPressed();
            TestApp.idle();
            assertEquals(PromoteHomeAlertActivity.class.getName(),
                    shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        } finally {
            SdkConfig.testMode = false;
            System.clearProperty("cloudcfg.promote.home_alert_protect_hours");
            System.clearProperty("cloudcfg.promote.home_alert_show_limit");
        }
        // Moves the looper clock 65 s forward before destroying, and 65 appears as the last value
        // of the second game_exit record.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        web.pause().stop().destroy();
        web = null;
        // One launch record and two exit records. The exit records end in 0 and in 65, the 65
        // matching the clock advance above.
        assertEquals(List.of("[true, Pop, 10000]"), reported("game_launch"));
        assertEquals(List.of("[1, Pop, 0]", "[2, Pop, 65]"), reported("game_exit"));
    }

    /**
     * Registers a package named com.google.android.gms with the shadow package manager before the
     * delegate is fetched.
     */
    private GameServiceDelegate playGames() {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(gms);
        return H5GameManager.getInstance().getGameServiceDelegate();
    }

    @Test
    public void savedGameSignsInFirst() {
        Activity activity = startWebGame();
        GameServiceDelegate games = playGames();
        // With no account stored, opening a saved game first starts the Google sign-in intent for
        // result, with request code 1001.
        games.openSavedGame("slot");
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", signIn.intent.getAction());
        assertEquals(1001, signIn.requestCode);
        // Sign-in results reach the GoogleLoginFragment under tag FRAGMENT_GOOGLE_LOGIN and are
        // fed to it by hand.
        GoogleLoginFragment fragment = (GoogleLoginFragment) activity.getFragmentManager()
                .findFragmentByTag("FRAGMENT_GOOGLE_LOGIN");
        // Three outcomes in turn: cancelled, OK with status code 12501, then OK with an account
        // id. Only the last one starts the pending request, whose slot name travels as the
        // LEADERBOARD_ID extra.
        fragment.onActivityResult(1001, Activity.RESULT_CANCELED, null);
        fragment.onActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("googleSignInStatusCode", 12501));
        fragment.onActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccountId", "acc"));
        assertEquals("slot", shadowOf(activity).getNextStartedActivity()
                .getStringExtra("com.google.android.gms.games.LEADERBOARD_ID"));
        // Once signed in, a further request starts straight away with no sign-in step.
        games.openSavedGame("slot2");
        assertEquals("slot2", shadowOf(activity).getNextStartedActivity()
                .getStringExtra("com.google.android.gms.games.LEADERBOARD_ID"));
        // another account gets its own client
        LeaderboardsClient first = GoogleSignInHelper.getInstance().gamesClient;
        // Clearing the sign-in preferences forgets the account, so the next request signs in
        // again. A different account id then gives a new gamesClient instance.
        app.getSharedPreferences("com.google.android.gms.signin", 0).edit().clear().commit();
        games.openSavedGame("slot");
        fragment.onActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccountId", "acc2"));
        assertNotSame(first, GoogleSignInHelper.getInstance().gamesClient);

        app.getSharedPreferences("com.google.android.gms.signin", 0).edit().clear().commit();
        activity.finish();
        games.openSavedGame("slot");
        // Six play_games records in call order. The last, [3, 10001], is expected after the
        // request made once the activity had finished.
        assertEquals(List.of("[4, 0]", "[3, 12501]", "[2, 0]", "[1, 0]", "[2, 0]", "[3, 10001]"), reported("play_games"));
    }

    @Test
    public void scoreIsSubmittedOnlyWhenSignedIn() {
        startWebGame();
        GameServiceDelegate games = playGames();
        GoogleSignInHelper helper = GoogleSignInHelper.getInstance();
        // Starts with no client, so the assertions below show when one gets created.
        helper.gamesClient = null;
        games.submitScore("board", 5);
        // Storing an account id straight into the sign-in preferences counts as signed in. An
        // empty board name still creates no client.
        app.getSharedPreferences("com.google.android.gms.signin", 0).edit().putString("googleSignInAccountId", "acc").commit();
        games.submitScore("", 5);
        assertNull(helper.gamesClient);
        games.submitScore("board", 5);
        LeaderboardsClient client = helper.gamesClient;
        assertNotNull(client);
        // Later submissions for a signed-in account reuse the same client.
        games.submitScore("board", 6);
        assertSame(client, helper.gamesClient);
    }

    @Test
    public void loginPageSignsInWithGoogleOrFacebook() {
        // The global login flag is forced on for this run and restored in finally, because other
        // tests share it.
        boolean loginMode = BuildFlags.loginMode;
        BuildFlags.loginMode = true;
        try {
            main = TestApp.launch();
            MainActivity activity = main.get();
            AppEventBus bus = AppEventBus.getInstance();
            assertTrue(bus.getCurrentPresenter() instanceof EntrancePresenter);
            // Posting LoginState shows the login page whose Google and Facebook buttons are
            // clicked below. A successful sign-in returns to EntrancePresenter.
            bus.post(new LoginPresenter.LoginState());
            activity.findViewById(R.id.btn_google_login).performClick();
            assertEquals(1001, shadowOf(activity).getNextStartedActivityForResult().requestCode);
            ((GoogleLoginFragment) activity.getFragmentManager().findFragmentByTag("FRAGMENT_GOOGLE_LOGIN"))
                    .onActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccountId", "acc"));
            assertTrue(bus.getCurrentPresenter() instanceof EntrancePresenter);

            bus.post(new LoginPresenter.LoginState());
            activity.findViewById(R.id.btn_facebook_login).performClick();
            // The Facebook request code is read from the started intent, not fixed, and is sent
            // back with each result.
            int request = shadowOf(activity).getNextStartedActivityForResult().requestCode;
            FacebookLoginFragment facebook = (FacebookLoginFragment) activity.getFragmentManager().findFragmentByTag("FbOnResult");
            Intent token = new Intent().putExtra("access_token", "t");
            // The profile name is stored as fb_user_name, and the picture URL is built from user
            // id 42.
            facebook.onActivityResult(request, Activity.RESULT_OK, new Intent(token).putExtra("user_id", "42")
                    .putExtra("profile", "{\"name\":\"Ann\"}"));
            TestApp.idle();
            assertEquals("Ann", PreferenceStore.getInstance(0).getString("fb_user_name", ""));
            assertEquals("https://graph.facebook.com/42/picture?type=large",
                    PreferenceStore.getInstance(0).getString("fb_user_face_url", ""));
            assertTrue(bus.getCurrentPresenter() instanceof EntrancePresenter);

            List<String> said = new ArrayList<>();
            LoginListener listener = new LoginListener() {
                public void onLoginCancelled() { said.add("cancel"); }

                public void onLoginSuccess(String userName, String userface) { said.add("ok"); }

                public void onLoginFailed() { said.add("fail " + ShadowToast.shownToastCount()); }
            };
            // Four cases: a token without user id, token and user id without profile, an error
            // extra, and null (sent as cancelled).
            Intent[] results = {token, new Intent(token).putExtra("user_id", "42"), new Intent().putExtra("error", "x"), null};
            for (Intent result : results) {
                ShadowToast.reset();
                // The listener is attached again for each case. Although every result is delivered
                // twice, only one entry per case is expected.
                facebook.listener = listener;
                for (int i = 0; i < 2; i++) {
                    facebook.onActivityResult(request, result == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
                    TestApp.idle();
                }
            }
            // fail 1 and fail 0 record how many toasts had been shown when the failure was
            // reported. The counter is reset per case.
            assertEquals(List.of("fail 1", "fail 0", "fail 1", "cancel"), said);
        } finally {
            BuildFlags.loginMode = loginMode;
        }
    }
}
