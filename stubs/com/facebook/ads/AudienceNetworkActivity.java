// Stand-in for Facebook Audience Network's AudienceNetworkActivity: hosts a full-screen ad view; back presses go to its back-press listeners first.
package com.facebook.ads;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class AudienceNetworkActivity extends Activity {
    private final List<BackPressListener> backPressListeners = new ArrayList<>();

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
