// Stand-in for Facebook Audience Network's internal reward request: plain; sending it logs the impression, which its listener hears.
package com.facebook.ads.internal.b;

import android.content.Context;

import com.facebook.ads.internal.b.a.AdDataModel;
import com.facebook.ads.internal.p.AdData;
import com.facebook.ads.internal.u.a.AdRequestParams;
import com.facebook.ads.internal.w.AdRequestContext;

public class RewardRequest {
    private final ImpressionListener impressionListener;
    public AdDataModel dataModel;

    public RewardRequest(Context context, AdData adData, AdRequestContext requestContext, AdRequestParams params,
                         ImpressionListener impressionListener) {
        this.impressionListener = impressionListener;
    }

    public void send() {
        impressionListener.onImpression();
    }
}
