/*
 * Robolectric tests of Cocos games as the app drives them: launching through GameLauncher or a
 * match request, the VS header, stats reports, server events, the back-key leave flow, the ad
 * provider's lifecycle calls, and how PK results are merged into VsScoreDao. The static helpers
 * build minimal GameBean and UserInfo values, wait for the play service to start an activity and
 * then build that activity from the same intent, and filter the StatsReporter records by name
 * after TestApp.markReports. They also click views by their label and poll the lines the test
 * server has received. GameResultTest reuses these helpers through a static import. Global
 * switches such as BuildFlags.petFightMode and the AdManager ad provider are changed inside try
 * blocks and restored in finally.
 */
package com.melratec.game.main.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.build.config.BuildFlags;
import com.google.gson.Gson;
import com.melratec.game.MainActivity;
import com.melratec.game.TestApp;
import com.melratec.game.jsbridge.JavaHandler;
import com.melratec.game.main.data.GameCache;
import com.melratec.game.main.db.VsScoreDao;
import com.melratec.game.main.game.bean.PlayGameInfoBean;
import com.melratec.game.main.game.cocos2d.launcher.GameLauncher;
import com.melratec.game.main.game.cocos2d.ui.CocosGameActivity;
import com.melratec.game.main.game.cocos2d.ui.CocosGameEmptyActivity;
import com.melratec.game.main.game.playing.bridge.AdManager;
import com.melratec.game.main.game.playing.server.GameServerManager;
import com.melratec.game.main.model.UserInfo;
import com.melratec.game.main.navigation.AppEventBus;
import com.melratec.game.main.page.main.adapter.bean.GameBean;
import com.melratec.game.main.page.match.MatchPresenter;
import com.melratec.game.main.stats.StatsReporter;
import com.melratec.game.utils.GameInfoProvider;
import com.melratec.game.whitecells.R;
import com.smgame.sdk.h5platform.client.AdProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Cocos games launched, matched, left and finished through the play service. */
@RunWith(RobolectricTestRunner.class)
public class CocosGameTest {
    /**
     * A single key-down back event, reused for every back press.
     */
    static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    /**
     * A native game whose title is "Game" plus the id, the form that the header and report
     * assertions expect.
     */
    static GameBean game(int id, int subType) {
        GameBean game = new GameBean();
        game.setGameid(id);
        game.setTitle("Game" + id);
        game.setGame_type(GameBean.GAME_TYPE_NATIVE);
        game.setGame_data(new GameBean.GameDataBean());
        game.getGame_data().setSub_game_type(subType);
        return game;
    }

    static UserInfo user(String uid, String name) {
        UserInfo user = new UserInfo();
        user.uuid = uid;
        user.nickname = name;
        return user;
    }

    /** The next started activity of that class, waiting for the play service's thread. */
    static Intent started(Class<?> cls) throws InterruptedException {
        // Polls up to 300 times with a 20 ms sleep, about 6 s. Intents for other activity classes
        // are taken off the queue and skipped, so any unrelated start queued before the wanted one
        // is dropped.
        for (int i = 0; i < 300; i++) {
            TestApp.idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(20);
            } else if (next.getComponent().getClassName().equals(cls.getName())) {
                return next;
            }
        }
        throw new AssertionError("not started: " + cls);
    }

    static <T extends Activity> ActivityController<T> open(Class<T> cls) throws InterruptedException {
        // The activity is built from the very intent the app started, so it receives the same
        // extras it would get in the app.
        return Robolectric.buildActivity(cls, started(cls)).setup();
    }

    static ActivityController<CocosGameActivity> play(GameBean game, UserInfo opponent) throws Exception {
        // The game id, as a string, and room id "r1" are passed to the launch.
        // startMatchOpensGameWithVsHeader reads "r1" back as getRoomId.
        GameLauncher.startMatch(game, opponent, String.valueOf(game.getGameid()), "r1");
        return open(CocosGameActivity.class);
    }

    static String reports(String name) {
        // Joins the values of each record with that name, each followed by ';', so an expected
        // string lists the records in order. The result is empty when no record matches.
        StringBuilder out = new StringBuilder();
        for (StatsReporter.Record r : TestApp.reports()) {
            if (r.name.equals(name)) {
                out.append(r.values).append(';');
            }
        }
        return out.toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(View view, String text) {
        // Searches depth first and clicks every TextView whose text matches exactly, not only the
        // first one.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                click(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // About 2 s at most. Unlike DataLayerTest.await, this one asserts the final check itself.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            TestApp.idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Waits for the server to get a message of that type after its first skip lines. */
    static void received(int skip, String type) throws InterruptedException {
        await(() -> {
            List<String> lines = TestApp.server().getReceivedLines();
            // Only lines after the first skip are searched, so messages sent before a count taken
            // earlier can't satisfy the wait. The match is textual, on "type":"<type>".
            return lines.subList(skip, lines.size()).toString().contains("\"type\":\"" + type + "\"");
        });
    }

    @Test
    public void startMatchOpensGameWithVsHeader() throws Exception {
        ActivityController<MainActivity> main = TestApp.launch();
        TestApp.markReports();
        ActivityController<CocosGameActivity> game = play(game(104, 1), user("u2", "Bob"));
        PlayGameInfoBean info = new Gson().fromJson(game.getIntent().getStringExtra("extra_data_bean_json"),
                PlayGameInfoBean.class);
        assertEquals(104, GameCache.getInstance().getCurrentGame().getGameid());
        assertEquals("r1", info.getRoomId());
        assertEquals("Bob", text(game.get(), R.id.tv_player_name));
        assertEquals(info.getPlayer().getName(), text(game.get(), R.id.tv_self_name));
        // Without games/104 on disk the launch report has ok=false and code 10001. The mkdirs
        // below makes the second launch report ok=true and code 10000.
        assertEquals("{ok=false, title=Game104, code=10001};", reports("game_launch"));
        assertEquals("{type=1, title=Game104, seconds=0};", reports("game_exit"));

        // a second launch closes the running game; an unpacked game gets its path
        new File(RuntimeEnvironment.getApplication().getFilesDir(), "games/104").mkdirs();
        TestApp.markReports();
        ActivityController<CocosGameActivity> second = play(game(104, 1), user("u2", "Bob"));
        // Starting a second game finishes the activity that was already running.
        assertTrue(game.get().isFinishing());
        assertEquals("{ok=true, title=Game104, code=10000};", reports("game_launch"));
        game.pause().stop().destroy();
        second.pause().stop().destroy();

        // the pet-fight game is not looked up and shows the fixed own name
        BuildFlags.petFightMode = true;
        try {
            TestApp.markReports();
            ActivityController<CocosGameActivity> pet = play(game(1, 1), user("u3", "Cat"));
            // In pet-fight mode no game_launch report is written.
            assertEquals("", reports("game_launch"));
            assertEquals("Me", text(pet.get(), R.id.tv_self_name));
            pet.pause().stop().destroy();
        } finally {
            BuildFlags.petFightMode = false;
        }

        // a launch without game info reports its failure and still opens and closes
        TestApp.markReports();
        // Built without an intent, the activity reports a failed launch with code 10002 and an
        // empty title, then two game_exit records with types 1 and 2.
        Robolectric.buildActivity(CocosGameActivity.class).setup().pause().stop().destroy();
        assertEquals("{ok=false, title=, code=10002};", reports("game_launch"));
        assertEquals("{type=1, title=, seconds=0};{type=2, title=, seconds=0};", reports("game_exit"));
        // Called with no game running. The test passes as long as this doesn't throw.
        JavaHandler.onPKExceptionFinish("no game");
        main.pause().stop().destroy();
    }

    @Test
    public void matchStartsGameAgainstPairedOpponent() throws Exception {
        ActivityController<MainActivity> main = TestApp.launch();
        // A match request posted on the event bus shows the game's title on the main screen, then
        // starts the game against an AI opponent with a level above 0.
        AppEventBus.getInstance().post(new MatchPresenter.MatchGameRequest(game(102, 1)));
        TestApp.idle();
        assertEquals("Game102", text(main.get(), R.id.tv_game_title));
        Intent intent = started(CocosGameActivity.class);
        PlayGameInfoBean info = new Gson().fromJson(intent.getStringExtra("extra_data_bean_json"), PlayGameInfoBean.class);
        assertEquals("102", info.getGameId());
        assertTrue(info.isAI());
        assertTrue(info.getAiLv() > 0);
        Robolectric.buildActivity(CocosGameActivity.class, intent).setup().pause().stop().destroy();
        main.pause().stop().destroy();
    }

    @Test
    public void serverEventsReachTheRunningGameWhoeverStartedItAndNotAfter() throws Exception {
        List<Integer> events = new ArrayList<>();
        GameServerManager.GameServerListener screen = new GameServerManager.GameServerListener() {
            public void onReady() {
            }

            public void onGameEvent(String content, int eventType) {
                events.add(eventType);
            }
        };
        ActivityController<MainActivity> main = TestApp.launch();
        ActivityController<CocosGameActivity> game = play(game(104, 1), user("u2", "Bob"));
        // The listener is added only after play() has started the game, so the events reach it
        // whoever started the game.
        GameServerManager.getInstance().addListener(screen);
        try {
            // MainActivity is paused and stopped first, to show that a game-over event still opens
            // the result screen while the main screen is in the background.
            main.pause().stop();
            TestApp.server().send("over", "8");
            ActivityController<CocosGameEmptyActivity> result = open(CocosGameEmptyActivity.class);
            assertEquals("You win", text(result.get(), R.id.tv_result));
            result.pause().stop().destroy();
            game.pause().stop().destroy();

            // A second "over" sent after the game is destroyed must not reach the listener. The
            // sleep and idle give any late delivery the chance to show up, so events stays at the
            // single 8.
            TestApp.server().send("over", "8");
            Thread.sleep(500);
            TestApp.idle();
            assertEquals(List.of(8), events);
        } finally {
            // Removes the listener in finally so that the singleton doesn't keep it for later
            // tests.
            GameServerManager.getInstance().removeListener(screen);
        }
        main.destroy();
    }

    @Test
    public void leavingGames() throws Exception {
        ActivityController<MainActivity> main = TestApp.launch();
        List<String> calls = new ArrayList<>();
        AdProvider saved = AdManager.getInstance().adBridge.adProvider;
        // The proxy records the name of each ad-provider method called. The handler's result is
        // false, because add's true is combined with false.
        AdManager.getInstance().adBridge.adProvider = (AdProvider) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{AdProvider.class}, (p, m, a) -> calls.add(m.getName()) && false);
        try {
            // A single-player game with no opponent has no VS header.
            ActivityController<CocosGameActivity> room = play(game(103, GameBean.COCOS_GAME_SINGLE), null);
            assertNull(room.get().findViewById(R.id.tv_player_name));
            // The first back press only shows a toast. After 2.1 s the press window has passed, so
            // the next press again doesn't finish, and a third press right after that does.
            room.get().onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
            assertEquals("Press back again to leave the game", ShadowToast.getTextOfLatestToast());
            Thread.sleep(2100);
            room.get().onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
            assertFalse(room.get().isFinishing());
            // Cleared before the finishing press, so that only the ad calls made while closing
            // remain.
            calls.clear();
            room.get().onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
            assertTrue(room.get().isFinishing());
            room.pause().stop().destroy();
            TestApp.idle();
            assertEquals("[onGameActivityPause, onGameActivityDestroy]", calls.toString());
        } finally {
            AdManager.getInstance().adBridge.adProvider = saved;
        }

        TestApp.markReports();
        ActivityController<CocosGameActivity> game = play(game(104, 1), user("u5", "Eve"));
        // Sleeps 1.2 s so the exit report counts 1 or 2 elapsed seconds.
        Thread.sleep(1200);
        game.pause().stop();
        game.get().onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        TestApp.idle();
        // Cancel in the leave dialog keeps the game open. The second back press followed by Quit
        // leaves it, which gives the game_enter actions 1, 3, 1, 2.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Cancel");
        game.get().onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        TestApp.idle();
        // Counted before Quit, so that received only looks at what quitting sends, a type 204
        // message.
        int sent = TestApp.server().getReceivedLines().size();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Quit");
        assertEquals("{title=Game104, action=1};{title=Game104, action=3};{title=Game104, action=1};"
                + "{title=Game104, action=2};", reports("game_enter"));
        ActivityController<CocosGameEmptyActivity> result = open(CocosGameEmptyActivity.class);
        assertEquals("You lose", text(result.get(), R.id.tv_result));
        received(sent, "204");
        game.destroy();
        assertTrue(reports("game_exit").matches(".*\\{type=2, title=Game104, seconds=[12]};"));
        result.pause().stop().destroy();
        main.pause().stop().destroy();
    }

    @Test
    public void pkFinishMergesTheRecord() throws Exception {
        ActivityController<MainActivity> main = TestApp.launch();
        await(() -> GameInfoProvider.getInstance().isNetworkReady());
        // A fresh uid per run means records from earlier runs or tests can't add to the counts.
        String uid = "pk" + System.nanoTime();
        String won = "{\"result\":{\"resulttype\":\"not_draw\",\"winners\":[\""
                + GameInfoProvider.getInstance().getUserId() + "\"]}}";
        // Pairs of the result string passed to onPKFinish and the score text expected afterwards.
        // A win gives 1 : 0 and a loss 1 : 1. The JSON naming this user as winner gives 2 : 1, and
        // the draw gives 3 : 2, so a draw adds to both sides.
        String[] outcomes = {"win", "1 : 0", "lose", "1 : 1", won, "2 : 1", won.replace("not_draw", "draw"), "3 : 2"};
        for (int i = 0; i < outcomes.length; i += 2) {
            ActivityController<CocosGameActivity> game = play(game(104, 1), user(uid, "Kim"));
            assertEquals("onPkFinish", JavaHandler.onPKFinish(outcomes[i]));
            ActivityController<CocosGameEmptyActivity> result = open(CocosGameEmptyActivity.class);
            // Opening the result screen finishes the game screen.
            assertTrue(game.get().isFinishing());
            assertEquals(outcomes[i + 1], text(result.get(), R.id.tv_score));
            result.pause().stop().destroy();
            game.pause().stop().destroy();
        }
        // Waited for, because the record may be written after the result screen shows. The totals
        // are 3 wins and 2 losses.
        await(() -> VsScoreDao.getInstance().query(uid).winCount == 3);
        assertEquals(2, VsScoreDao.getInstance().query(uid).loseCount);
        main.pause().stop().destroy();
    }
}
