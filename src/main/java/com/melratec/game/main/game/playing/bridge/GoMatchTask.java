/*
 * Runnable that logs a match entry, reports a game result under the game's display name, reopens
 * MainActivity on the match page for the same game id, and then calls notifyGameFinished.
 */
package com.melratec.game.main.game.playing.bridge;

import android.content.Intent;

import com.melratec.game.MainActivity;
import com.melratec.game.main.app.MelraTecApplication;
import com.melratec.game.main.data.GameCache;
import com.melratec.game.main.page.main.adapter.bean.GameBean;
import com.melratec.game.main.report.GameResultReport;
import com.melratec.game.main.stats.StatsReporter;
import com.melratec.game.utils.DeviceUtils;

import org.cocos2dx.lib.R;

final class GoMatchTask implements Runnable {
    private final String gameId;
    final AdManager adManager;

    GoMatchTask(AdManager adManager, String gameId) {
        this.adManager = adManager;
        this.gameId = gameId;
    }

    public final void run() {
        StatsReporter.reportEnterMatch(this.gameId);
        String gameName;
        // When the current game is this one, the app's own name is used as the title; otherwise
        // the title comes from GameCache, or "" when the game isn't cached.
        if (DeviceUtils.hasCurrentGame() && DeviceUtils.getCurrentGameId().equals(this.gameId)) {
            gameName = MelraTecApplication.getInstance().getString(R.string.app_name);
        } else {
            // Integer.valueOf throws NumberFormatException for a non-numeric gameId, and nothing
            // here catches it, so the report and the navigation below are skipped.
            GameBean game = GameCache.getInstance().getGame(Integer.valueOf(this.gameId));
            gameName = game != null ? game.getTitle() : "";
        }

        new GameResultReport(gameName, (byte) 3, (byte) 0).report();
        Intent intent = new Intent();
        intent.setClass(MelraTecApplication.getInstance(), MainActivity.class);
        intent.putExtra("enter_match_page", "");
        // The same gameId goes to both the stats report and the match page.
        intent.putExtra("match_page_info", this.gameId);
        MainActivity.startSafely(intent);
        PlayingServiceManager.getInstance().notifyGameFinished();
    }
}
