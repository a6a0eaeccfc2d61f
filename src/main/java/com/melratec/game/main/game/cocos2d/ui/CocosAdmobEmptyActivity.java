/*
 * Shows an ad behind a blank screen. It reads the ad type and game scene from its intent and asks
 * the AdManager bridge's provider whether an ad exists. If one does, it shows the ad and schedules
 * its own finish after 1.5 seconds; if the ad type is empty or no ad exists, it finishes at once.
 * Any pause cancels the timer and finishes the screen.
 */
package com.melratec.game.main.game.cocos2d.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.base.log.DebugLog;
import com.melratec.game.main.game.playing.bridge.AdCallbackBridge;
import com.melratec.game.main.game.playing.bridge.AdManager;
import com.melratec.game.utils.IntentUtils;

public class CocosAdmobEmptyActivity extends BaseCocosActivity {
    public static final String TAG = "CocosAdmobEmptyActivity";
    /**
     * Bound to the main looper, so finishTask runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    private String adType;
    private String gameScene;


    public static void start(Activity activity, String adType, String gameScene) {
        Intent intent = new Intent(activity, CocosAdmobEmptyActivity.class);
        intent.putExtra("extra_ad_type", adType);
        intent.putExtra("extra_game_scene", gameScene);
        IntentUtils.startActivity(activity, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adType = getIntent().getStringExtra("extra_ad_type");
        gameScene = getIntent().getStringExtra("extra_game_scene");
        // An empty scene falls back to "default", but an empty ad type cannot be defaulted and
        // ends the screen.
        if (TextUtils.isEmpty(gameScene)) {
            gameScene = "default";
        }

        if (TextUtils.isEmpty(adType)) {
            DebugLog.error();
            finish();
            return;
        }

        AdManager adManager = AdManager.getInstance();
        boolean hasAd = false;
        if (adManager.adBridge != null) {
            AdCallbackBridge bridge = adManager.adBridge;
            String scene = TextUtils.isEmpty(gameScene) ? "default" : gameScene;
            if (bridge.adProvider != null && bridge.adProvider.hasAd(adType, scene)) {
                hasAd = true;
            }
        }
        if (hasAd) {
            // The delayed finish is queued before showAd. Because onPause removes it, it fires
            // only if no pause happens within 1500 ms.
            handler.postDelayed(finishTask, 1500);
            AdManager.getInstance().showAd(adType, gameScene);
        } else {
            DebugLog.error();
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the pending finish first keeps it from firing after the activity has already
        // finished here.
        handler.removeCallbacks(finishTask);
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }


}
