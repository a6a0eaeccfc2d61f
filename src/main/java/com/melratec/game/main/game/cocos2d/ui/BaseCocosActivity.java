/*
 * Base for Cocos screens that can be closed from outside. Each instance registers a
 * DismissActivityReceiver on creation and unregisters it on destroy, passing itself as the
 * Dismissable.
 */
package com.melratec.game.main.game.cocos2d.ui;

import android.os.Bundle;

import com.cleanmaster.security.BaseActivity;
import com.melratec.game.main.game.cocos2d.ui.receiver.DismissActivityReceiver;

public abstract class BaseCocosActivity extends BaseActivity implements Dismissable {

    DismissActivityReceiver dismissReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dismissReceiver = new DismissActivityReceiver(this);
        DismissActivityReceiver.registerDismissReceiver(this, dismissReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        DismissActivityReceiver.unregisterDismissReceiver(this, dismissReceiver);
    }

    /**
     * Final, so dismissing always means finishing the activity.
     */
    @Override
    public final void dismiss() {
        finish();
    }
}
