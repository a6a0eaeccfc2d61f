// Stand-in for Facebook Audience Network's internal touch data helper: recorded touch data as one text.
package com.facebook.ads.internal.util;

import java.util.Map;

public final class TouchDataUtils {
    private TouchDataUtils() {
    }

    public static String serialize(Map<String, String> data) {
        return data.toString();
    }
}
