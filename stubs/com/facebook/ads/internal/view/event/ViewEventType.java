// Stand-in for Facebook Audience Network's internal view event types, each with the event name sent to the listener.
package com.facebook.ads.internal.view.event;

public enum ViewEventType {
    REWARDED_VIDEO_IMPRESSION("rewarded_video_impression"),
    REWARDED_VIDEO_COMPLETE("rewarded_video_complete"),
    REWARDED_VIDEO_ERROR("rewarded_video_error"),
    REWARDED_VIDEO_END_ACTIVITY("rewarded_video_end_activity"),
    REWARDED_VIDEO_AD_CLICK("rewarded_video_ad_click"),
    REWARD_SERVER_FAILED("reward_server_failed"),
    REWARD_SERVER_SUCCESS("reward_server_success");

    public final String value;

    ViewEventType(String value) {
        this.value = value;
    }
}
