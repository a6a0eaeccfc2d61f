/*
 * Drives a cold start the way the launcher would and checks where it lands. The local game server
 * is started and the play service's binder is registered with Robolectric. SplashActivity must
 * start MainActivity and finish itself, and MainActivity is then built from that very intent.
 * After the main looper is drained, the visible views are printed, and the promote page must be
 * current with its play button shown.
 */
package com.melratec.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melratec.game.main.navigation.AppEventBus;
import com.melratec.game.main.page.promote.PromotePresenter;
import com.melratec.game.whitecells.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The README's start command runs this: it prints what the screen shows after the launch. */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void splashOpensMainActivityOnThePromotePage() {
        TestApp.server();
        TestApp.bindPlayService();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        // Posted main-looper work has to run before the presenter and the play button are checked.
        TestApp.idle();
        MainActivity activity = controller.get();
        System.out.println("== screen ==\n" + TestApp.screen(activity.getWindow().getDecorView()));

        assertTrue(AppEventBus.getInstance().getCurrentPresenter() instanceof PromotePresenter);
        assertTrue(activity.findViewById(R.id.home_btn_play).isShown());
        controller.pause().stop().destroy();
    }
}
