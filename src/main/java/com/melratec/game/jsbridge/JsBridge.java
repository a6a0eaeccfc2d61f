/*
 * Lets Java run a JavaScript function in the Cocos engine. callJs posts a script to the GL thread
 * that calls window.CocosJavascriptBridge.callFunctiontoJs with a method name and callback tag. It
 * also stores an optional Java callback under that method name in JavaHandler to handle the reply.
 * A single shared instance is reached through InstanceHolder.
 */
package com.melratec.game.jsbridge;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Cocos2dx SDK 的JsBridge 工具类,目的是，可以快速调用 SDK
 */
public final class JsBridge {

    private JsBridge() {
    }


    private Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();

    /**
     * 测试Java层通过 {@link Cocos2dxJavascriptJavaBridge} 调用JS层的方法
     */
    public void callJs(final String methodName, final String callbackFunc, final JavaHandler.Callback callback) {
        // Returns silently when no Cocos activity is current, so nothing is run or registered.
        if (Cocos2dxActivity.getContext() == null) return;

        ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The call ("onCallback", "actionLoadAd-0") yields
                // callFunctiontoJs("onCallback","actionLoadAd-0") inside a setTimeout, which
                // defers it to a later JavaScript turn.
                String script = String.format("setTimeout(function(){\n" +
                                "   window.CocosJavascriptBridge.callFunctiontoJs(\"%s\",\"%s\")\n" +
                                "});",
                        methodName, callbackFunc);
                //存储回调函数
                if (null != callback) {
                    // The callback is registered on the GL thread before the script is evaluated.
                    JavaHandler.getInstance().addOnCallBack(methodName, callback);
                }
                //CocosJavascriptJavaBridge.evalString 函数需要在对应的线程里
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    public static final class InstanceHolder {
        private static JsBridge INSTANCE = new JsBridge();

        public static JsBridge getInstance() {
            return INSTANCE;
        }
    }

}
