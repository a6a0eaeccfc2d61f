// Stand-in for the H5 game SDK's ad show listener: the open, reward and close events of a shown ad.
package com.smgame.sdk.ad.callback;

public interface AdShowListener {
    void onInterstitialOpened();

    void onInterstitialClosed();

    void onRewardedVideoOpened();

    void onRewarded();

    void onRewardedVideoClosed();
}
