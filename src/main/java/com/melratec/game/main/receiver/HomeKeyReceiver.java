package com.melratec.game.main.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Hears the Home and recent-apps keys through the system-dialogs broadcast while registered.
 */
public class HomeKeyReceiver extends BroadcastReceiver {
    private final HomeKeyListener listener;
    private boolean registered;

    public interface HomeKeyListener {
        Context getContext();

        void onHomePressed();

        void onRecentAppsPressed();
    }

    public HomeKeyReceiver(HomeKeyListener listener) {
        this.listener = listener;
    }

    public void register() {
        if (registered) {
            return;
        }
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        listener.getContext().registerReceiver(this, filter);
        registered = true;
    }

    /**
     * Safe to call when not registered.
     */
    public void unregister() {
        if (!registered) {
            return;
        }
        listener.getContext().unregisterReceiver(this);
        registered = false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String reason = intent.getStringExtra("reason");
        if ("homekey".equals(reason)) {
            listener.onHomePressed();
        } else if ("recentapps".equals(reason)) {
            listener.onRecentAppsPressed();
        }
    }
}
