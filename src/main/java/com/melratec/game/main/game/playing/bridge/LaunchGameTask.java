/*
 * Runnable that hands a PlayGameInfoBean to the playing service through PlayingServiceManager. It
 * registers the callback and asks the service whether a game is running; if one is, it calls
 * notifyGameFinished before playGame. Both calls go through runWhenConnected, which runs its task
 * at once when the manager counts as connected.
 */
package com.melratec.game.main.game.playing.bridge;

import android.os.RemoteException;

import com.common.base.log.DebugLog;
import com.melratec.game.main.debug.DebugMessage;
import com.melratec.game.main.game.bean.PlayGameInfoBean;

public final class LaunchGameTask implements Runnable {
    final String gameId;
    final PlayingServiceManager manager;
    final PlayGameInfoBean gameInfo;

    public LaunchGameTask(PlayingServiceManager manager, PlayGameInfoBean gameInfo) {
        this.manager = manager;
        // The constructor takes no id, so this task always passes a null gameId to playGame.
        this.gameId = null;
        this.gameInfo = gameInfo;
    }

    public final void run() {
        // If remoteService is still null when this runs, nothing is sent and no bind is started.
        if (manager.remoteService != null) {
            if (manager.remoteService != null) {
                try {
                    manager.remoteService.registerCallback(manager.callback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            try {
                // A game already running is closed before the new one is sent
                if (manager.remoteService.isRunning()) {
                    manager.notifyGameFinished();
                    if (DebugLog.isEnabled()) {
                        DebugMessage.show("launching game");
                    }

                    // notifyGameFinished is issued before playGame, so the finish request goes out
                    // ahead of the new game info.
                    manager.playGame(this.gameId, this.gameInfo);
                } else {
                    manager.playGame(this.gameId, this.gameInfo);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
    }
}
