/*
 * Closes a screen from anywhere in the app by sending a broadcast. sendDismissBroadcast sends an
 * intent with one fixed action through MainActivity. Each receiver registered for that action then
 * calls dismiss on the Dismissable it was built with. registerDismissReceiver and
 * unregisterDismissReceiver wrap the Context calls and ignore any Throwable, such as unregistering
 * a receiver that was never registered.
 */
package com.melratec.game.main.game.cocos2d.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.common.base.log.DebugLog;
import com.cleanmaster.security.SafeReceiver;
import com.melratec.game.MainActivity;
import com.melratec.game.main.game.cocos2d.ui.Dismissable;

import java.lang.ref.WeakReference;

/**
 * 关闭activity 的广播接收者
 */
public class DismissActivityReceiver extends SafeReceiver {

    /**
     * A weak reference, so the receiver does not keep its target alive. Once the target has been
     * collected, matching broadcasts do nothing.
     */
    WeakReference<Dismissable> activityRef;

    /**
     * The same action string is used for the registration filter and the sent intent, so the
     * broadcast only reaches receivers registered through this class.
     */
    private static String dismissAction = "com.melratec.game.DISMISS_ACT";

    public DismissActivityReceiver(Dismissable activity) {
        activityRef = new WeakReference<Dismissable>(activity);
    }

    @Override
    public void onSafeReceive(Context context, Intent intent) {
        // Intents that are null or have no action are ignored before any comparison is made.
        if (intent == null || intent.getAction() == null) {
            return;
        }

        String action = intent.getAction();
        if (action.equals(dismissAction)) {
            DebugLog.isDebug();

            try {
                // Any exception thrown by dismiss is caught here and only logged in debug builds,
                // so a failing target cannot break delivery.
                Dismissable dismissable = activityRef.get();
                if (dismissable != null) {
                    dismissable.dismiss();
                }
            } catch (Exception e) {
                if (DebugLog.isDebug()) {
                    DebugLog.logError();
                }
            }
        }
    }

    /**
     * 注册消息receiver
     */
    public static void registerDismissReceiver(Context context, BroadcastReceiver dismissActivityReceiver){
        try {
            IntentFilter intentFilter = new IntentFilter(dismissAction);
            context.registerReceiver(dismissActivityReceiver, intentFilter);
        } catch (Throwable e) {
        }
    }

    /**
     * Unregister消息receiver
     */
    public static void unregisterDismissReceiver(Context activity, BroadcastReceiver dismissActivityReceiver){
        try {
            activity.unregisterReceiver(dismissActivityReceiver);
        } catch (Throwable e) {
        }
    }

    public static void sendDismissBroadcast() {//发出广播
        DebugLog.isDebug();

        try {
            // When MainActivity has no instance, nothing is sent, so calls made before it exists
            // are silently dropped.
            if (MainActivity.getInstance() != null) {
                Intent intent = new Intent(dismissAction);
                MainActivity.getInstance().sendBroadcast(intent);
            }
        } catch (Throwable e) {
            if (DebugLog.isDebug()) {
                DebugLog.logError();
            }
        }
    }
}
