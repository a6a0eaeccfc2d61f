/*
 * Reports whether the Play services package is present and enabled, by asking the package manager
 * for its application info.
 */
package com.melratec.game.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.melratec.game.main.app.MelraTecApplication;

public final class GoogleServiceUtils {
    private static final String GMS_PACKAGE = "com.google.android.gms";

    private GoogleServiceUtils() {
    }

    /**
     * Play services is usable when its package is installed and enabled.
     */
    public static boolean isAvailable() {
        try {
            ApplicationInfo info = MelraTecApplication.getContext().getPackageManager()
                    .getApplicationInfo(GMS_PACKAGE, 0);
            // enabled is false when the installed package has been disabled.
            return info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed is treated the same as a disabled one.
            return false;
        }
    }
}
