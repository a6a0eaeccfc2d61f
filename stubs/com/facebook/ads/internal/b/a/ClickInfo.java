// Stand-in for Facebook Audience Network's internal click settings of an ad.
package com.facebook.ads.internal.b.a;

public class ClickInfo {
}
