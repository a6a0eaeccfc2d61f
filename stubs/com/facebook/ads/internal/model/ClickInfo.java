// Stand-in for Facebook Audience Network's internal click settings of an ad.
package com.facebook.ads.internal.model;

public class ClickInfo {
}
