// Stand-in for the maker's common library: which launcher the device uses.
package ks.cm.antivirus.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.HashSet;
import java.util.Set;

public final class LauncherInfo {
    private static LauncherInfo instance;

    public final Context context;
    public long updateTime;
    public String launcherName;

    private LauncherInfo(Context context) {
        this.context = context;
    }

    public static synchronized LauncherInfo getInstance(Context context) {
        if (instance == null) {
            instance = new LauncherInfo(context.getApplicationContext());
        }
        return instance;
    }

    private static Intent homeIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        return intent;
    }

    /**
     * The home app the user has set as default, or "" while the system would still ask.
     */
    public static String getSavedLauncher(Context context) {
        ResolveInfo info = context.getPackageManager().resolveActivity(homeIntent(), PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null || info.activityInfo == null || "android".equals(info.activityInfo.packageName)) {
            return "";
        }
        return info.activityInfo.packageName;
    }

    public static Set<String> getLauncherPackages(Context context) {
        Set<String> packages = new HashSet<>();
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(homeIntent(), 0)) {
            packages.add(info.activityInfo.packageName);
        }
        return packages;
    }
}
