// Stand-in for Facebook Audience Network's internal ad request parameters (opaque here).
package com.facebook.ads.internal.util;

public class AdRequestParams {
}
