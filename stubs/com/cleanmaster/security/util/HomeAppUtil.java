// Stand-in for the maker's common library: lists the apps that can be the home screen.
package com.cleanmaster.security.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

import com.cleanmaster.model.AppEntry;

import java.util.ArrayList;
import java.util.List;

public final class HomeAppUtil {

    private HomeAppUtil() {
    }

    public static List<AppEntry> queryHomeApps(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<AppEntry> apps = new ArrayList<>();
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            ApplicationInfo app = info.activityInfo.applicationInfo;
            AppEntry entry = new AppEntry();
            entry.packageNames = new String[]{info.activityInfo.packageName};
            if ((app.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                entry.type = AppEntry.TYPE_UPDATED_SYSTEM;
            } else if ((app.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                entry.type = AppEntry.TYPE_SYSTEM;
            } else {
                entry.type = AppEntry.TYPE_USER;
            }
            apps.add(entry);
        }
        return apps;
    }
}
