// Stand-in for the H5 game SDK's ad error helper: the load error code as the text sent to a game.
package com.smgame.sdk.ad;

public final class AdErrors {
    private AdErrors() {
    }

    public static String toMessage(int errorCode) {
        return String.valueOf(errorCode);
    }
}
