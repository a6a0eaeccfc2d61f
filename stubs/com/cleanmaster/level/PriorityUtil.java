// Stand-in for the maker's common library: ranks an app's kind, lower is preferred.
package com.cleanmaster.level;

import com.cleanmaster.model.AppEntry;

public final class PriorityUtil {

    private PriorityUtil() {
    }

    public static int getLevel(int type) {
        switch (type) {
            case AppEntry.TYPE_SYSTEM:
                return 6;
            case AppEntry.TYPE_UPDATED_SYSTEM:
                return 7;
            case AppEntry.TYPE_USER:
                return 10;
            default:
                return 15;
        }
    }
}
