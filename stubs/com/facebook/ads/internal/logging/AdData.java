// Stand-in for Facebook Audience Network's internal ad data: plain; logged events are not sent anywhere.
package com.facebook.ads.internal.logging;

import java.util.Map;

public class AdData {
    public void logEvent(String trackingId, Map<String, String> data) {
    }
}
