// Stand-in for Facebook Audience Network's internal ad model: the parts a rewarded video view reads.
package com.facebook.ads.internal.model;

public class AdDataModel {
    public Config config = new Config();
    public AdEventInfo adEventInfo = new AdEventInfo();
    public String trackingId;
    public ClickDetails clickDetails = new ClickDetails();
    public AdMeta adMeta = new AdMeta();

    public static class Config {
        public ClickInfo clickInfo = new ClickInfo();
    }

    public static class AdMeta {
        public String rewardServerUrl;
    }
}
