// Stand-in for the maker's common library: a BroadcastReceiver whose handling cannot crash the process.
package com.cleanmaster.security;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class SafeReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            onSafeReceive(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void onSafeReceive(Context context, Intent intent);
}
