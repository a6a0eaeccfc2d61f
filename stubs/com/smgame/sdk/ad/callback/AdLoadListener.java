// Stand-in for the H5 game SDK's ad load listener: told once when an ad request succeeds or fails.
package com.smgame.sdk.ad.callback;

public interface AdLoadListener {
    void onLoaded();

    void onFailed(int errorCode);
}
