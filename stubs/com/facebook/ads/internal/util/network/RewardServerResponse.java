// Stand-in for Facebook Audience Network's internal reward server answer: whether the reward was granted.
package com.facebook.ads.internal.util.network;

public class RewardServerResponse {
    private final boolean success;

    RewardServerResponse(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
