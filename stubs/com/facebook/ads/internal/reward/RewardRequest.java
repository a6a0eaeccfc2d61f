// Stand-in for Facebook Audience Network's internal reward request: plain; sending it logs the impression, which its listener hears.
package com.facebook.ads.internal.reward;

import android.content.Context;

import com.facebook.ads.internal.logging.AdData;
import com.facebook.ads.internal.model.AdDataModel;
import com.facebook.ads.internal.request.AdRequestContext;
import com.facebook.ads.internal.util.AdRequestParams;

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
