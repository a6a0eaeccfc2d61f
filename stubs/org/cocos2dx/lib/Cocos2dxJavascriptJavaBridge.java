// Stand-in for the Cocos2d-x engine's Cocos2dxJavascriptJavaBridge (org.cocos2dx.lib): there is no script engine, so no script is evaluated.
package org.cocos2dx.lib;

public final class Cocos2dxJavascriptJavaBridge {

    private Cocos2dxJavascriptJavaBridge() {
    }

    public static int evalString(String value) {
        return 0;
    }
}
