// Stand-in for Facebook Audience Network's internal event info of an ad: its tracking url.
package com.facebook.ads.internal.model;

public class AdEventInfo {
    public String trackingUrl;
}
