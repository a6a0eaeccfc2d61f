// Stand-in for the maker's common library: guards receivers against intents with malformed extras.
package com.cleanmaster.security.util;

import android.content.Intent;
import android.os.Bundle;

public final class IntentUtil {

    private IntentUtil() {
    }

    /**
     * Unparcels the extras now; extras that cannot be read are dropped so later reads see none.
     */
    public static void check(Intent intent) {
        try {
            intent.hasExtra("");
        } catch (Exception e) {
            intent.replaceExtras((Bundle) null);
        }
    }
}
