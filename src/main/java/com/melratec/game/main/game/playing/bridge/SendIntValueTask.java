/*
 * Runnable that PlayingServiceManager.sendIntValue hands to runWhenConnected to pass one string
 * key and one int value to the remote service, registering the callback first.
 */
package com.melratec.game.main.game.playing.bridge;

import android.os.RemoteException;

public final class SendIntValueTask implements Runnable {
    private final String key;
    private final int value;
    final PlayingServiceManager manager;

    public SendIntValueTask(PlayingServiceManager manager, String key, int value) {
        this.manager = manager;
        this.key = key;
        this.value = value;
    }

    public final void run() {
        // Sends nothing if remoteService is null when this runs. A RemoteException from either
        // call is printed and swallowed, and a failed registration does not stop the send.
        if (manager.remoteService != null) {
            if (manager.remoteService != null) {
                try {
                    manager.remoteService.registerCallback(manager.callback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            try {
                manager.remoteService.sendIntValue(this.key, this.value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
    }
}
