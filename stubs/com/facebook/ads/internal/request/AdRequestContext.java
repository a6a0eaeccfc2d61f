// Stand-in for Facebook Audience Network's internal ad request context (opaque here).
package com.facebook.ads.internal.request;

public class AdRequestContext {
}
