// Stand-in for Facebook Audience Network's internal click target of an ad: its url and fallback url.
package com.facebook.ads.internal.model;

public class ClickDetails {
    public String url;
    public String fallbackUrl;
}
