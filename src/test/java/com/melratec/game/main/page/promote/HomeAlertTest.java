/*
 * Robolectric tests of the promote home alert. The first test drives the whole path: MainActivity,
 * then the H5 game 201, then backing out of it to the alert, whose play button reopens main. The
 * second test calls PromoteUtils.showHomeAlert again and again and asserts which calls start an
 * activity. The limits come from cloudcfg.promote.* system properties and the static
 * BuildFlags.excluded, and the last-show time sits in PreferenceStore instance 1. Properties and
 * static fields outlive a test in the same JVM, so tearDown has to reset them. All waiting is done
 * by polling with short sleeps and TestApp.idle.
 */
package com.melratec.game.main.page.promote;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.build.config.BuildFlags;

import com.melratec.game.MainActivity;
import com.melratec.game.TestApp;
import com.melratec.game.main.data.GameCache;
import com.melratec.game.main.game.cocos2d.launcher.GameLauncher;
import com.melratec.game.main.sp.PreferenceStore;
import com.melratec.game.whitecells.R;
import com.smgame.sdk.h5platform.client.SMGameWebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeAlertTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Instance 1 holds home_alert_last_show, which the show asserts and the rules test rewinds.
     */
    final PreferenceStore prefs = PreferenceStore.getInstance(1);

    @After
    public void tearDown() {
        System.clearProperty("cloudcfg.promote.home_alert_protect_hours");
        System.clearProperty("cloudcfg.promote.home_alert_show_limit");
        BuildFlags.excluded = false;
    }

    @Test
    public void closingAnH5GameShowsTheAlertAndPlayOpensMain() throws Exception {
        ActivityController<MainActivity> main = TestApp.launch();
        loaded();
        // Game 201 can only be looked up after loaded() has seen it in the cache.
        GameLauncher.launchWebGame(GameCache.getInstance().getGame(201));
        ActivityController<SMGameWebViewActivity> web =
                Robolectric.buildActivity(SMGameWebViewActivity.class, TestApp.started("SMGameWebViewActivity")).setup();
        // Backing out of the web game is expected to start PromoteHomeAlertActivity and to count
        // one show for today.
        web.get().onBackPressed();
        Intent alert = TestApp.started("PromoteHomeAlertActivity");
        assertEquals(1, PromotePrefs.getHomeAlertTodayShow());
        assertTrue(prefs.getLong("home_alert_last_show") > 0);
        ActivityController<PromoteHomeAlertActivity> a =
                Robolectric.buildActivity(PromoteHomeAlertActivity.class, alert).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_play).performClick();
        TestApp.idle();
        // 0 is only the fallback for a missing extra; the play button is expected to pass
        // start_from 10.
        assertEquals(10, TestApp.started("MainActivity").getIntExtra("start_from", 0));
        assertTrue(a.get().isFinishing());
        // The controllers are torn down in reverse order of creation.
        a.pause().stop().destroy();
        web.pause().stop().destroy();
        main.pause().stop().destroy();
    }

    /**
     * Polls up to 250 times at 20 ms (about five seconds), running the looper each round. It never
     * fails on timeout, so a later getGame(201) just returns null.
     */
    static void loaded() throws InterruptedException {
        for (int i = 0; i < 250 && GameCache.getInstance().getGame(201) == null; i++) {
            Thread.sleep(20);
            TestApp.idle();
        }
        // One more idle runs work posted in the round that found the game.
        TestApp.idle();
    }

    boolean shows() throws InterruptedException {
        PromoteUtils.showHomeAlert(app);
        loaded();
        // getNextStartedActivity also removes the intent from the queue, so each call sees only
        // the start it caused.
        return shadowOf(app).getNextStartedActivity() != null;
    }

    @Test
    public void homeAlertRules() throws Exception {
        TestApp.server();
        assertTrue(shows());
        assertFalse(shows());
        // Moving the last show back 86400000 ms (24 hours) puts it on an earlier day. Today's
        // count restarts, and this show leaves it at 1.
        prefs.putLong("home_alert_last_show", System.currentTimeMillis() - 86400000L);
        assertTrue(shows());
        assertEquals(1, PromotePrefs.getHomeAlertTodayShow());
        System.setProperty("cloudcfg.promote.home_alert_show_limit", "-1");
        // With a limit of -1, two back-to-back shows both pass, so spacing alone does not block a
        // repeat.
        assertTrue(shows() && shows());
        // The excluded build blocks the alert even with no limit.
        BuildFlags.excluded = true;
        assertFalse(shows());
        BuildFlags.excluded = false;
        // Unlike -1, a limit of 0 allows no show at all.
        System.setProperty("cloudcfg.promote.home_alert_show_limit", "0");
        assertFalse(shows());
        System.setProperty("cloudcfg.promote.home_alert_show_limit", "-1");
        // Both protect_hours values below are expected to block the alert even with the show limit
        // lifted.
        System.setProperty("cloudcfg.promote.home_alert_protect_hours", "-1");
        assertFalse(shows());
        System.setProperty("cloudcfg.promote.home_alert_protect_hours", "100000000");
        assertFalse(shows());
    }
}
