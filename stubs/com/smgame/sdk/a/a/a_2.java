// Stand-in for the H5 game SDK's ad error helper: the load error code as the text sent to a game.
package com.smgame.sdk.a.a;

public final class a_2 {
    private a_2() {
    }

    public static String a(int errorCode) {
        return String.valueOf(errorCode);
    }
}
