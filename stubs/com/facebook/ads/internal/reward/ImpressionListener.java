// Stand-in for Facebook Audience Network's internal impression listener: told when an impression is logged.
package com.facebook.ads.internal.reward;

public abstract class ImpressionListener {
    public abstract void onImpression();
}
