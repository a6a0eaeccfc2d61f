// Stand-in for the Cocos2d-x engine's native helper (org.cocos2dx.lib): no native engine is loaded, so the game info goes nowhere.
package org.cocos2dx.lib;

public final class Cocos2dxNativeHelper {

    private Cocos2dxNativeHelper() {
    }

    public static void nativeInitGameInfo(String arg0, String arg1, String gamePath, String arg3) {
    }
}
