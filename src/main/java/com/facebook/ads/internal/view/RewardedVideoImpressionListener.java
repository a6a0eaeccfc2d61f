/*
 * Forwards a reward request's impression callback to the rewarded video view's listener as a
 * rewarded-video impression event, and does nothing if that listener has since been cleared.
 */
package com.facebook.ads.internal.view;

import com.facebook.ads.internal.reward.ImpressionListener;
import com.facebook.ads.internal.view.event.ViewEventType;

final class RewardedVideoImpressionListener extends ImpressionListener {

    final RewardedVideoView rewardedVideoView;

    RewardedVideoImpressionListener(RewardedVideoView rewardedVideoView) {
        this.rewardedVideoView = rewardedVideoView;
    }

    @Override
    public final void onImpression() {
        if (rewardedVideoView.listener != null) {
            rewardedVideoView.listener.onEvent(ViewEventType.REWARDED_VIDEO_IMPRESSION.value);
        }
    }
}
