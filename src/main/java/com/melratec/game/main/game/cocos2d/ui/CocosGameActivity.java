/*
 * Runs a Cocos2d-x game screen for one match. onCreate builds a CocosGameHelper from the launch
 * intent, resolves the game directory, passes it to the native engine and sends launch and exit
 * reports. The lifecycle callbacks send resume and pause events to the game server, pause
 * background music, and add up play time between onStart and onStop. The back key, the header's
 * back image, finishSelf and exitBack all lead to exitGame or to the exit popup. Room games exit
 * directly, while others ask the JavaScript side before reporting a loss.
 */
package com.melratec.game.main.game.cocos2d.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.common.base.log.DebugLog;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.melratec.game.jsbridge.JavaHandler;
import com.melratec.game.jsbridge.JsBridge;
import com.melratec.game.main.app.MelraTecApplication;
import com.melratec.game.main.game.audio.BgmManager;
import com.melratec.game.main.game.bean.PlayGameInfoBean;
import com.melratec.game.main.game.cocos2d.bridge.CocosGameHelper;
import com.melratec.game.main.game.cocos2d.ui.exitdialog.PkViewController;
import com.melratec.game.main.game.cocos2d.ui.exitdialog.ShowExitDialogTask;
import com.melratec.game.main.game.playing.server.GameServerData;
import com.melratec.game.main.game.playing.server.GameServerManager;
import com.melratec.game.main.game.resmanager.GameDirResolver;
import com.melratec.game.main.page.promote.PromoteUtils;
import com.melratec.game.main.receiver.HomeKeyReceiver;
import com.melratec.game.main.report.GameEnterReport;
import com.melratec.game.main.report.GameExitReport;
import com.melratec.game.main.report.GameLaunchReport;
import com.melratec.game.utils.GameModeUtils;
import com.melratec.game.utils.IntentUtils;
import com.melratec.game.whitecells.R;

import gamecore.runtime.flags.RuntimeFlags;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxNativeHelper;

public class CocosGameActivity extends Cocos2dxActivity
        implements GameServerManager.GameServerListener {


    /**
     * Registered in onResume and unregistered in onPause; a home press shows the promotion alert.
     */
    private HomeKeyReceiver homeKeyReceiver;
    private PkViewController pkViewController;
    /**
     * Time of the last back press that showed the toast. Starting at 0 makes the first press in a
     * room game always show it.
     */
    private long lastBackPressTime = 0;
    /**
     * Static, so it is shared across instances; it is overwritten each time the exit popup is
     * requested.
     */
    private static String lastGameTitle;

    /**
     * Per-launch state; destroyNotified and isFinished on it coordinate exitGame with onPause and
     * onDestroy.
     */
    public CocosGameHelper session;

    /**
     * Started from the application context, hence NEW_TASK. The JSON travels as
     * extra_data_bean_json in the intent that onCreate hands to CocosGameHelper.
     */
    public static void start(String beanJson) {
        Intent intent = new Intent(MelraTecApplication.getInstance(), CocosGameActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_data_bean_json", beanJson);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        IntentUtils.startActivity(MelraTecApplication.getInstance(), intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate, so session is already set if the base class calls
        // overridden methods such as onCreatePKView during its own onCreate.
        session = new CocosGameHelper(getIntent());
        super.onCreate(savedInstanceState);
        CocosGameHelper helper = this.session;
        helper.dirResolver = new GameDirResolver();
        if (helper.gameInfo != null) {
            String gameId = helper.gameInfo.getGameId();
            String petFightGameId = GameModeUtils.getPetFightGameId();
            // in pet fight mode its own game skips the game path lookup
            if (GameModeUtils.isPetFightMode() && petFightGameId.equals(gameId) && !RuntimeFlags.loadFromPath) {
                if (DebugLog.isEnabled()) {
                    new StringBuilder().append(petFightGameId);
                }
            } else {
                // A path already present in the info wins. The directory is resolved from the game
                // id only when the path is empty and an id exists.
                if (TextUtils.isEmpty(helper.gameInfo.getGamePath()) && !TextUtils.isEmpty(helper.gameInfo.getGameId())) {
                    String gamePath = helper.dirResolver.getGameDir(helper.gameInfo.getGameId());
                    helper.gameInfo.setGamePath(gamePath);
                }
                // Launch report 10000 is sent when a path reached the native side, 10001 when none
                // was found, and 10002 below when the intent carried no game info.
                if (!TextUtils.isEmpty(helper.gameInfo.getGamePath())) {
                    Cocos2dxNativeHelper.nativeInitGameInfo("", "", helper.gameInfo.getGamePath(), "");
                    if (helper.gameInfo != null) {
                        new GameLaunchReport(true, helper.gameInfo.getGameTitle(), "10000").report();
                    }
                } else if (helper.gameInfo != null) {
                    new GameLaunchReport(false, helper.gameInfo.getGameTitle(), "10001").report();
                }
                if (DebugLog.isEnabled() && !TextUtils.isEmpty(helper.gameInfo.getGamePath())) {
                    helper.gameInfo.getGamePath();
                }
            }
        } else {
            new GameLaunchReport(false, "", "10002").report();
        }
        // Play time is reset here and accumulated from onStart to onStop. The 0 start time is
        // always replaced by onStart before the first onStop reads it.
        helper.startTime = 0L;
        helper.playDuration = 0L;
        // Without launch data the title is empty. Exit report type 1 is sent at launch and type 2
        // in onDestroy.
        new GameExitReport((byte) 0x01, helper.gameInfo != null ? helper.gameInfo.getGameTitle() : "", 0L).report();
        // Created eagerly. onDestroy clears it, and showExitPopup recreates it if it is null.
        pkViewController = new PkViewController(this);
        // Removed again in onDestroy, so onGameEvent can reach this activity only while it exists.
        GameServerManager.getInstance().addListener(this);
        homeKeyReceiver = new HomeKeyReceiver(new HomeKeyReceiver.HomeKeyListener() {
            @Override
            public void onHomePressed() {
                showPromotion();
            }

            @Override
            public void onRecentAppsPressed() {
            }

            @Override
            public final Context getContext() {
                return CocosGameActivity.this;
            }
        });
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // RGB565, 16-bit depth, 8-bit stencil
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        // Tells the game server the game has started as soon as the surface view is built. A
        // RemoteException is only logged, and the view is still returned.
        try {
            GameServerManager.getInstance().getService().dispatchCommand("onGameStart", null);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return glSurfaceView;
    }

    @Override
    public View onCreatePKView() {
        View vsView = null;
        // Room games get no versus header, so null is returned for them. When game info exists,
        // getPlayer() and getMatchPlayer() must both be non-null, since their avatars and names
        // are read without checks.
        if (!session.isRoomGame()) {
            vsView = LayoutInflater.from(this).inflate(R.layout.view_game_header, null, false);
            CocosGameHelper helper = this.session;
            ImageView selfIcon = (ImageView) vsView.findViewById(R.id.iv_self_icon);
            ImageView playerIcon = (ImageView) vsView.findViewById(R.id.iv_player_icon);
            TextView selfNameView = (TextView) vsView.findViewById(R.id.tv_self_name);
            TextView playerNameView = (TextView) vsView.findViewById(R.id.tv_player_name);
            if (helper.gameInfo != null) {
                String selfAvatar = helper.gameInfo.getPlayer().getAvatarurl();
                String playerAvatar = helper.gameInfo.getMatchPlayer().getAvatarurl();
                Glide.with(MelraTecApplication.getInstance()).load(selfAvatar).apply(RequestOptions.circleCropTransform()).into(selfIcon);
                Glide.with(MelraTecApplication.getInstance()).load(playerAvatar).apply(RequestOptions.circleCropTransform()).into(playerIcon);
                String selfName = helper.gameInfo.getPlayer().getName();
                String playerName = helper.gameInfo.getMatchPlayer().getName();
                // In pet fight mode the player's own name is replaced by a fixed string resource,
                // while the opponent's real name is kept.
                if (GameModeUtils.isPetFightMode()) {
                    selfNameView.setText(MelraTecApplication.getInstance().getString(R.string.game_petfight_user));
                } else {
                    selfNameView.setText(selfName);
                }
                playerNameView.setText(playerName);
            }

            // The header's back image opens the same exit popup that the back key opens for
            // non-room games.
            vsView.findViewById(R.id.title_bar_img).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showExitPopup();
                }
            });
        }

        return vsView;
    }

    @Override
    public int[] getLoadDrawables() {
        return new int[]{R.drawable.ic_melratec_navigation_icon_back_white, R.drawable.melratec_vs_img_bg};
    }

    @Override
    protected void onResume() {
        super.onResume();
        session.sendEventToServer("onCocosActResume", null);
        BgmManager.getInstance().resume();
        homeKeyReceiver.register();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // After exitGame marks a room game finished, it has already sent this pause event, so the
        // event is not sent again as the activity finishes.
        if (!session.isFinished) {
            session.sendEventToServer("onCocosActPause", null);
        }
        BgmManager.getInstance().pause();
        homeKeyReceiver.unregister();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // exitGame for room games has already notified destruction and set destroyNotified, which
        // prevents a second notification here.
        if (!session.destroyNotified) {
            session.notifyCocosDestroyed();
        }
        // Duration is reported in whole seconds: for example, 95,400 ms of accumulated play
        // becomes 95.
        new GameExitReport((byte) 0x02, session.gameInfo != null ? session.gameInfo.getGameTitle() : "",
                session.playDuration / 1000L).report();
        GameServerManager.getInstance().removeListener(this);

        // Dismisses any open exit dialog, then releases the controller and its dialog reference.
        if (pkViewController != null) {
            PkViewController controller = pkViewController;
            controller.dismiss();
            if (controller.dialog != null) {
                controller.dialog = null;
            }
            pkViewController = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        CocosGameHelper helper = this.session;
        // Example: onStart at 10,000 ms and onStop at 70,000 ms adds 60,000 ms; repeated start and
        // stop cycles add up their visible spans.
        helper.playDuration += System.currentTimeMillis() - helper.startTime;
        helper.startTime = System.currentTimeMillis();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        session.startTime = System.currentTimeMillis();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean processed = false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    //房间游戏按一次显示toast，两秒内再按一次退出游戏；其他游戏显示退出弹窗
                    if (session.isRoomGame()) {
                        // Example: presses at 0 ms and 1,500 ms exit the game. Presses at 0 ms and
                        // 2,500 ms show the toast twice, and the second press restarts the
                        // two-second window.
                        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                            Toast.makeText(getApplicationContext(), R.string.press_back_key_toast, Toast.LENGTH_SHORT).show();
                            lastBackPressTime = System.currentTimeMillis();
                        } else {
                            exitGame();
                        }
                    } else {
                        showExitPopup();
                    }
                    // Every back key down is consumed. The back key up and all other keys go to
                    // the base class.
                    processed = true;
                }
                break;
        }

        if (!processed) {
            return super.onKeyDown(keyCode, event);
        } else {
            return true;
        }
    }

    /**
     * Goes straight to exitGame, unlike exitBack, which shows the popup for non-room games.
     */
    @Override
    public void finishSelf() {
        exitGame();

    }

    @Override
    public void exitBack() {
        if (session.isRoomGame()) {
            exitGame();
        } else {
            showExitPopup();
        }
    }
    /**
     * Reads the title from the shared server game state rather than from session and sends an
     * enter report of type 1. It then posts the dialog task to the controller's handler, so the
     * dialog is shown on that handler's thread.
     */
    private void showExitPopup() {
        PlayGameInfoBean bean = GameServerData.ServerGameState.getInstance().gameInfo;
        lastGameTitle = bean != null ? bean.getGameTitle() : "";
        new GameEnterReport(lastGameTitle, (byte) 1).report();

        if (pkViewController == null) {
            pkViewController = new PkViewController(this);
        }

        PkViewController controller = pkViewController;
        controller.handler.post(new ShowExitDialogTask(controller));
    }

    /**
     * Room games run a fixed order: pause event, the finished flag (so onPause won't resend it),
     * the destroy notification and its flag (so onDestroy won't repeat it), then finish. Other
     * games that the server state marks as playing call appGameExit-App on the JavaScript side,
     * with a callback whose onDestroy reports the loss. If the game is not playing, the loss is
     * reported at once.
     */
    private void exitGame() {
        if (session.isRoomGame()) {
            session.sendEventToServer("onCocosActPause", null);
            session.isFinished = true;
            session.notifyCocosDestroyed();
            session.destroyNotified = true;
            finish();
            return;
        }

        if (GameServerData.ServerGameState.getInstance().playing) {
            CocosGameHelper.DestroyCallback callback = new CocosGameHelper.DestroyCallback() {
                @Override
                public void onDestroy() {
                    reportGameLost();
                }
            };
            JsBridge.InstanceHolder.getInstance().callJs("appGameExit-App", "paramData",
                    session.new ExitHandler(callback));
        } else {
            reportGameLost();
            DebugLog.isEnabled();
        }
    }

    /**
     * Marks play stopped, tells JavaHandler the PK ended in a loss, and sends onGameOver at most
     * once. The gameOver flag is set only after the dispatch succeeds, so a RemoteException leaves
     * it false and a later call tries again.
     */
    static void reportGameLost() {
        GameServerData.ServerGameState.getInstance().playing = false;
        JavaHandler.onPKFinish("lose");
        if (!GameServerData.ServerGameState.getInstance().gameOver) {
            try {
                GameServerManager.getInstance().getService().dispatchCommand("onGameOver", null);
                GameServerData.ServerGameState.getInstance().gameOver = true;
            } catch (RemoteException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    @Override
    public final void onReady() {
    }

    // event 8 from the game server ends a non-room match as won
    @Override
    public final void onGameEvent(String content, int eventType) {
        if (8 == eventType && !session.isRoomGame()) {
            JavaHandler.onPKFinish("win");
        }
    }

    public final void showPromotion() {
        PromoteUtils.showHomeAlert(this);
    }
}
