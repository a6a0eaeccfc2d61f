/*
 * Shows the post-game screens. start() passes the play info and the parsed result as parcelable
 * extras. onCreate builds the result page and the opponent record page over one layout and
 * registers their controllers with a new AppEventBus. The lifecycle, the back key and activity
 * results are then forwarded to that bus. The static instance field points at the activity between
 * onCreate and onDestroy.
 */
package com.melratec.game.main.game.cocos2d.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;

import com.common.base.log.DebugLog;
import com.cleanmaster.security.launch.ActivityStarter;
import com.melratec.game.main.app.MelraTecApplication;
import com.melratec.game.main.game.audio.BgmManager;
import com.melratec.game.main.game.bean.PlayGameInfoBean;
import com.melratec.game.main.game.cocos2d.bridge.CocosGameSession;
import com.melratec.game.main.game.playing.bridge.GameResultUtil;
import com.melratec.game.main.game.playing.server.GameServerManager;
import com.melratec.game.main.navigation.AppEventBus;
import com.melratec.game.main.page.gameresult.GameResultController;
import com.melratec.game.main.page.gameresult.GameResultPage;
import com.melratec.game.main.page.gameresult.OpponentRecordController;
import com.melratec.game.main.page.gameresult.OpponentRecordPage;
import com.melratec.game.main.page.widget.EntryBaseView;
import com.melratec.game.main.report.GameResultReport;
import com.melratec.game.whitecells.R;

import ks.cm.antivirus.common.util.ActivityInitializer;

import org.cocos2dx.lib.Cocos2dxReflectionHelper;

/**
 * Shows the result page and the opponent record page through an AppEventBus, and forwards game
 * server events to the result page.
 */
public class CocosGameEmptyActivity extends FragmentActivity implements GameServerManager.GameServerListener {

    private EntryBaseView entryView;
    /**
     * Static and set by start() from the bean, so they reflect the latest start call rather than
     * this instance's own intent.
     */
    private static String gameTitle, gameId;
    /**
     * True between onResume and onPause; it decides which server events reach the result page.
     */
    private static boolean resumed;

    private CocosGameSession session;

    public static void start(Activity activity, PlayGameInfoBean bean, GameResultUtil.ParsedResult result) {
        Intent intent = new Intent(MelraTecApplication.getInstance(), CocosGameEmptyActivity.class);
        intent.putExtra("extra_data_bean", bean);
        intent.putExtra("extra_data_result", result);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityStarter.start(MelraTecApplication.getInstance(), intent);
        // The zoom transition is applied to the calling activity, not to the application context
        // used to start this one.
        activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);

        gameTitle = bean.getGameTitle();
        gameId = bean.getGameId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

        ActivityInitializer.init(this);

        session = new CocosGameSession(this);
        Intent intent = getIntent();
        // Each parcelable is read with its own class's loader set on the extras: the result first,
        // then the bean.
        intent.setExtrasClassLoader(GameResultUtil.ParsedResult.class.getClassLoader());
        session.resultInfo = (GameResultUtil.ParsedResult) intent.getParcelableExtra("extra_data_result");
        intent.setExtrasClassLoader(PlayGameInfoBean.class.getClassLoader());
        session.gameInfo = (PlayGameInfoBean) intent.getParcelableExtra("extra_data_bean");
        setContentView(R.layout.activity_game_result);

        entryView = (EntryBaseView) findViewById(org.cocos2dx.lib.R.id.layout_root);
        GameResultUtil.ParsedResult result = session.resultInfo;
        // Both pages share entryView, and each page is linked back to its controller before
        // registration. The result controller also supplies the bus's default state from the bean
        // and result.
        session.engine = AppEventBus.create();
        GameResultPage gameResultPage = new GameResultPage(entryView, session.activityRef.get());
        session.resultPage = new GameResultController(gameResultPage, session.activityRef.get());
        gameResultPage.controller = session.resultPage;
        session.resultPage.getPage().init();
        session.engine.register(session.resultPage);
        session.engine.defaultState = new GameResultController.StartArgs(session.gameInfo, result);
        OpponentRecordPage recordPage = new OpponentRecordPage(entryView, session.activityRef.get());
        OpponentRecordController recordController = recordPage.controller = new OpponentRecordController(recordPage,
                session.activityRef.get());
        session.engine.register(recordController);

        // immersive full screen, flags looked up by reflection
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int hideNavigationLayout = (Integer) Cocos2dxReflectionHelper.getConstantValue(View.class,
                    "SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION");
            int fullscreenLayout = (Integer) Cocos2dxReflectionHelper.getConstantValue(View.class,
                    "SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN");
            int hideNavigation = (Integer) Cocos2dxReflectionHelper.getConstantValue(View.class,
                    "SYSTEM_UI_FLAG_HIDE_NAVIGATION");
            int fullscreen = (Integer) Cocos2dxReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_FULLSCREEN");
            int immersiveSticky = (Integer) Cocos2dxReflectionHelper.getConstantValue(View.class,
                    "SYSTEM_UI_FLAG_IMMERSIVE_STICKY");
            Object[] args = {((Integer) Cocos2dxReflectionHelper.getConstantValue(View.class,
                    "SYSTEM_UI_FLAG_LAYOUT_STABLE")).intValue() | hideNavigationLayout | fullscreenLayout | hideNavigation
                    | fullscreen | immersiveSticky};
            Cocos2dxReflectionHelper.invokeInstanceMethod(session.activityRef.get().getWindow().getDecorView(),
                    "setSystemUiVisibility", new Class[]{int.class}, args);
        }

        GameServerManager.getInstance().addListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume starts the bus, and later resumes forward onResume to it.
        if (session.engine.isStarted()) {
            session.engine.onResume();
        } else {
            session.engine.start(null);
        }

        resumed = true;
        BgmManager.getInstance().resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        session.engine.onPause();

        resumed = false;
        BgmManager.getInstance().pause();
    }

    @Override
    protected void onDestroy() {
        // The bus is destroyed before super.onDestroy; afterwards the static instance and the
        // server listener are dropped.
        session.engine.onDestroy();
        DebugLog.isEnabled();
        super.onDestroy();
        instance = null;

        GameServerManager.getInstance().removeListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        session.engine.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed;
        // Only a back key down is consumed: it is handed to the bus and sends a GameResultReport
        // of type 0x06. The back key up and all other keys fall through.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            session.engine.onBackPressed();
            consumed = true;
        } else {
            consumed = false;
        }

        if (consumed) {
            new GameResultReport(gameTitle, (byte) 0x06, (byte) 0).report();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public final void onReady() {
    }

    @Override
    public final void onGameEvent(String content, int eventType) {
        // session is null only before onCreate.
        if (session == null) return;

        // While resumed every event is forwarded; while paused only types 3, 4, 5 and 17 are.
        // Example: event 8 arriving in the background is dropped, while event 4 is delivered.
        if (resumed || eventType == 4 || eventType == 3 || eventType == 17 || eventType == 5) {
            session.resultPage.onServerEvent(content, eventType);
        }
    }

    /**
     * Set in onCreate and cleared in onDestroy.
     */
    public static CocosGameEmptyActivity instance;

    /**
     * The page stack of this screen, which its pages navigate on.
     */
    public AppEventBus getEngine() {
        return session.engine;
    }
}
