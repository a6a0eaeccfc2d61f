/*
 * Tests three things: the Cocos result screen, the commands the game process dispatches to the app
 * through GameToClient, and the rules by which GameResultUtil turns a result string into win, lose
 * or draw. The last test checks how DismissActivityReceiver closes the Cocos ad screens. The
 * helpers are reused from CocosGameTest through its static import: play, open and started for
 * activities, reports for stats, and await and received for polling. Globals changed here, such as
 * the AdManager ad provider and MainActivity's static instanceRef, are set inside the tests, and
 * the ad provider is restored in finally.
 */
package com.melratec.game.main.game;

import static com.melratec.game.main.game.CocosGameTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.melratec.game.MainActivity;
import com.melratec.game.TestApp;
import com.melratec.game.jsbridge.JavaHandler;
import com.melratec.game.main.db.VsScoreDao;
import com.melratec.game.main.game.cocos2d.ui.CocosAdmobEmptyActivity;
import com.melratec.game.main.game.cocos2d.ui.CocosGameActivity;
import com.melratec.game.main.game.cocos2d.ui.CocosGameEmptyActivity;
import com.melratec.game.main.game.cocos2d.ui.receiver.DismissActivityReceiver;
import com.melratec.game.main.game.playing.bridge.AdManager;
import com.melratec.game.main.game.playing.bridge.GameResultUtil;
import com.melratec.game.main.game.playing.bridge.PlayingServiceManager;
import com.melratec.game.main.game.playing.ipc.GameToClient;
import com.melratec.game.main.game.playing.server.GameServerManager;
import com.melratec.game.utils.GameInfoProvider;
import com.melratec.game.whitecells.R;
import com.smgame.sdk.h5platform.client.AdProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;

/** The result screen, the game process's commands to the app, and the dismiss broadcast. */
@RunWith(RobolectricTestRunner.class)
public class GameResultTest {

    @Test
    public void resultScreenShowsResultRecordAndServerEvents() throws Exception {
        ActivityController<MainActivity> main = TestApp.launch();
        // A fresh uid keeps the loss count at exactly 1.
        String uid = "r" + System.nanoTime();
        ActivityController<CocosGameActivity> game = play(game(104, 1), user(uid, "Ron"));
        JavaHandler.onPKFinish("lose");
        ActivityController<CocosGameEmptyActivity> result = open(CocosGameEmptyActivity.class);
        CocosGameEmptyActivity screen = result.get();
        assertEquals("You lose", text(screen, R.id.tv_result));
        assertEquals("Ron", text(screen, R.id.tv_player_name));
        // Waits for the stored loss before the record button is pressed, so the record view shows
        // 0 wins and 1 loss.
        await(() -> VsScoreDao.getInstance().query(uid).loseCount == 1);
        screen.findViewById(R.id.btn_record).performClick();
        TestApp.idle();
        assertEquals("0", text(screen, R.id.tv_win_count));
        assertEquals("1", text(screen, R.id.tv_lose_count));

        // While the screen is resumed a message sent with 9 is shown. While it is paused a message
        // with 9 is not shown, but one with 3 is.
        PlayingServiceManager.getInstance().sendIntValue("seen", 9);
        TestApp.idle();
        result.pause();
        PlayingServiceManager.getInstance().sendIntValue("hidden", 9);
        TestApp.idle();
        assertEquals("seen", text(screen, R.id.tv_message));
        PlayingServiceManager.getInstance().sendIntValue("three", 3);
        TestApp.idle();
        assertEquals("three", text(screen, R.id.tv_message));
        result.resume();

        TestApp.markReports();
        // Back on the result screen reports game_result with action 6 and channel 0.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertEquals("{title=Game104, action=6, channel=0};", reports("game_result"));
        result.pause().stop().destroy();
        game.pause().stop().destroy();
        main.pause().stop().destroy();
    }

    @Test
    public void gameCommandsReachTheApp() throws Exception {
        ActivityController<MainActivity> main = TestApp.launch();
        ActivityController<CocosGameActivity> game = play(game(102, 1), user("u6", "Ida"));
        JavaHandler.onPKFinish("win");
        ActivityController<CocosGameEmptyActivity> result = open(CocosGameEmptyActivity.class);

        // back to home from the result screen closes it
        result.get().findViewById(R.id.btn_back_home).performClick();
        // Back home starts MainActivity with the enter_main_page extra and finishes the result
        // screen.
        assertTrue(started(MainActivity.class).hasExtra("enter_main_page"));
        await(() -> result.get().isFinishing());

        TestApp.markReports();
        result.get().findViewById(R.id.btn_change_opponent).performClick();
        // Change opponent passes the game id as match_page_info and writes an enter_match report.
        assertEquals("102", started(MainActivity.class).getStringExtra("match_page_info"));
        assertEquals("{game_id=102};", reports("enter_match"));

        // play again restarts the game half a second later
        result.get().findViewById(R.id.btn_play_again).performClick();
        TestApp.idle();
        // Play again restarts the game after a 500 ms delay. Advancing the main looper by 500 ms
        // of fake time runs that restart, and the new game keeps the same opponent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ActivityController<CocosGameActivity> again = open(CocosGameActivity.class);
        assertEquals("Ida", text(again.get(), R.id.tv_player_name));

        GameToClient app = GameServerManager.getInstance().getService();
        // onKillProcess sends the user to MainActivity with the promote extra and finishes the
        // game. onOpponentBackRoom passes its content on as chat_page_info. send_emoji sends a
        // type 200 message to the server.
        app.dispatchCommand("onKillProcess", null);
        assertTrue(started(MainActivity.class).hasExtra("enter_main_through_promote_page"));
        await(() -> again.get().isFinishing());
        app.dispatchCommand("onOpponentBackRoom", "back");
        assertEquals("back", started(MainActivity.class).getStringExtra("chat_page_info"));
        int sent = TestApp.server().getReceivedLines().size();
        app.dispatchCommand("send_emoji", ":)");
        received(sent, "200");
        assertEquals(GameInfoProvider.getInstance().getUserId(), app.queryGameInfo("onGetUserId", ""));
        // An unknown query key returns an empty string.
        assertEquals("", app.queryGameInfo("onSomething", ""));
        for (ActivityController<?> c : new ActivityController<?>[]{again, result, game, main}) {
            c.pause().stop().destroy();
        }
    }

    @Test
    public void resultRules() {
        String self = GameInfoProvider.getInstance().getUserId();
        String f = "{\"result\":{\"resulttype\":\"%s\",\"winners\":[\"%s\"]}}";
        String odd = String.format(f, "odd", self);
        // Pairs of input and expected result. Empty input, {} and [] all give lose, and plain win
        // stays win. draw gives draw and success gives win, whoever is listed as winner, while
        // fail gives lose even with this user listed. not_draw gives win only when this user is
        // among the winners. For any other type, such as odd, the result is the whole input
        // string.
        String[] cases = {"", "lose", "{}", "lose", "[]", "lose", "win", "win", String.format(f, "draw", "x"), "draw",
                String.format(f, "success", "x"), "win", String.format(f, "fail", self), "lose",
                String.format(f, "not_draw", "x"), "lose", String.format(f, "not_draw", self), "win", odd, odd};
        for (int i = 0; i < cases.length; i += 2) {
            assertEquals(cases[i + 1], GameResultUtil.parseResult(cases[i]).result);
        }
    }

    @Test
    public void dismissBroadcastClosesCocosScreens() throws Exception {
        // Clears MainActivity's static instanceRef by reflection, so the test starts with no main
        // activity recorded.
        Field ref = MainActivity.class.getDeclaredField("instanceRef");
        ref.setAccessible(true);
        ref.set(null, null);
        AdProvider saved = AdManager.getInstance().adBridge.adProvider;
        // The proxy returns true from each boolean ad-provider method and null from any other.
        AdManager.getInstance().adBridge.adProvider = (AdProvider) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{AdProvider.class}, (p, m, a) -> m.getReturnType() == boolean.class ? true : null);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CocosAdmobEmptyActivity.class)
                    .putExtra("extra_ad_type", "video");
            ActivityController<CocosAdmobEmptyActivity> ad1 = Robolectric.buildActivity(CocosAdmobEmptyActivity.class, intent);
            CocosAdmobEmptyActivity first = ad1.setup().get();
            // With no MainActivity recorded, the dismiss broadcast leaves the ad screen open, and
            // a receiver given an intent with another action does nothing either.
            DismissActivityReceiver.sendDismissBroadcast();
            TestApp.idle();
            assertFalse(first.isFinishing());
            new DismissActivityReceiver(first).onReceive(first, new Intent("other"));
            assertFalse(first.isFinishing());

            ActivityController<MainActivity> main = TestApp.launch();
            ActivityController<CocosAdmobEmptyActivity> ad2 = Robolectric.buildActivity(CocosAdmobEmptyActivity.class, intent);
            CocosAdmobEmptyActivity second = ad2.setup().get();
            // Once MainActivity has launched, the broadcast finishes both ad screens, including
            // the one opened earlier.
            DismissActivityReceiver.sendDismissBroadcast();
            TestApp.idle();
            assertTrue(first.isFinishing());
            assertTrue(second.isFinishing());
            // registered with no exported flag, which Android 14's rules refuse from target 34
            assertTrue(first.getApplicationInfo().targetSdkVersion < 34);
            for (ActivityController<?> c : new ActivityController<?>[]{ad1, ad2, main}) {
                c.pause().stop().destroy();
            }
        } finally {
            // Restores the real ad provider for later tests.
            AdManager.getInstance().adBridge.adProvider = saved;
        }
    }
}
