// Stand-in for the maker's common library: the app's first install time.
package com.cleanmaster.security.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class InstallTimeUtil {

    private InstallTimeUtil() {
    }

    public static long getInstallTime(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
