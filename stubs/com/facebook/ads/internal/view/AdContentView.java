// Stand-in for Facebook Audience Network's internal full-screen ad view contract (as the app's RewardedVideoView implements it).
package com.facebook.ads.internal.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.facebook.ads.AudienceNetworkActivity;
import com.facebook.ads.internal.view.event.EventPayload;

public interface AdContentView {
    void onCreate(Intent intent, Bundle savedInstanceState, AudienceNetworkActivity activity);

    void resume(boolean isReady);

    void pause(boolean isPaused);

    void onDestroy();

    void setListener(Listener listener);

    void onSaveInstanceState(Bundle outState);

    interface Listener {
        void onEvent(String event);

        void onEvent(String event, EventPayload payload);

        void onRegistered(View view);
    }
}
