// Stand-in for Facebook Audience Network's AudienceNetworkActivity: hosts a full-screen ad view. An intent whose
// EXTRA_VIEW_TYPE is VIEW_TYPE_REWARDED_VIDEO gets a RewardedVideoView for the reward-server and click urls it carries;
// the view gets the activity's create and destroy, and window focus through the view tree. Its events are broadcast as
// ACTION_AD_EVENT with the event name in EXTRA_EVENT. Back presses go to the back-press listeners first.
package com.facebook.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.facebook.ads.internal.logging.AdData;
import com.facebook.ads.internal.model.AdDataModel;
import com.facebook.ads.internal.view.AdContentView;
import com.facebook.ads.internal.view.RewardedVideoView;
import com.facebook.ads.internal.view.event.EventPayload;

import java.util.ArrayList;
import java.util.List;

public class AudienceNetworkActivity extends Activity implements AdContentView.Listener {
    public static final String EXTRA_VIEW_TYPE = "viewType";
    public static final String VIEW_TYPE_REWARDED_VIDEO = "rewarded_video";
    public static final String EXTRA_REWARD_SERVER_URL = "rewardServerUrl";
    public static final String EXTRA_CLICK_URL = "clickUrl";
    public static final String ACTION_AD_EVENT = "com.facebook.ads.AD_EVENT";
    public static final String EXTRA_EVENT = "event";

    private final List<BackPressListener> backPressListeners = new ArrayList<>();
    private AdContentView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (VIEW_TYPE_REWARDED_VIDEO.equals(intent.getStringExtra(EXTRA_VIEW_TYPE))) {
            AdDataModel model = new AdDataModel();
            model.adMeta.rewardServerUrl = intent.getStringExtra(EXTRA_REWARD_SERVER_URL);
            model.clickDetails.url = intent.getStringExtra(EXTRA_CLICK_URL);
            RewardedVideoView view = new RewardedVideoView(this, new AdData(), this, model);
            adView = view;
            setContentView(view);
            view.onCreate(intent, savedInstanceState, this);
        }
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onEvent(String event) {
        sendBroadcast(new Intent(ACTION_AD_EVENT).putExtra(EXTRA_EVENT, event));
    }

    @Override
    public void onEvent(String event, EventPayload payload) {
        onEvent(event);
    }

    @Override
    public void onRegistered(View view) {
    }

    public void setBackPressListener(BackPressListener listener) {
        backPressListeners.add(listener);
    }

    public void removeBackPressListener(BackPressListener listener) {
        backPressListeners.remove(listener);
    }

    @Override
    public void onBackPressed() {
        for (BackPressListener listener : backPressListeners) {
            if (listener.onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * Returns true to consume the back press.
     */
    public interface BackPressListener {
        boolean onBackPressed();
    }
}
