/*
 * Small wrappers for starting activities, opening wireless settings and showing a short toast. A
 * failed activity start is swallowed rather than thrown.
 */
package com.melratec.game.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

public final class IntentUtils {

    private IntentUtils() {
    }

    /**
     * A failed start is printed, not thrown. Callers outside an activity set NEW_TASK themselves.
     */
    public static void startActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // Any exception ends here, including there being no activity to handle the intent, so
            // callers get no signal that nothing opened.
            e.printStackTrace();
        }
    }

    public static void openNetworkSettings(Activity activity) {
        startActivity(activity, new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    public static void showNetworkErrorToast(Activity activity, String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
}
