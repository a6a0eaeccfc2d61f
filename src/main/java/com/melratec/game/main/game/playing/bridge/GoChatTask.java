/*
 * Runnable that reopens MainActivity on the chat page, passing its stored string as
 * "chat_page_info", then calls PlayingServiceManager.notifyGameFinished.
 */
package com.melratec.game.main.game.playing.bridge;

import android.content.Intent;

import com.melratec.game.MainActivity;
import com.melratec.game.main.app.MelraTecApplication;

final class GoChatTask implements Runnable {
    private final String gameId;
    final AdManager adManager;

    /**
     * AdManager.createOpponentBackRoomTask passes its info string in as gameId.
     */
    GoChatTask(AdManager adManager, String gameId) {
        this.adManager = adManager;
        this.gameId = gameId;
    }

    public final void run() {
        Intent intent = new Intent();
        intent.setClass(MelraTecApplication.getInstance(), MainActivity.class);
        intent.putExtra("enter_chat_page", true);
        intent.putExtra("chat_page_info", this.gameId);
        // MainActivity is started before notifyGameFinished, the same order the other return tasks
        // use.
        MainActivity.startSafely(intent);
        PlayingServiceManager.getInstance().notifyGameFinished();
    }
}
