// Stand-in for the maker's common library: starts an activity, printing a failed start instead of throwing.
package com.cleanmaster.security.launch;

import android.content.Context;
import android.content.Intent;

public final class ActivityStarter {

    private ActivityStarter() {
    }

    public static void start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
