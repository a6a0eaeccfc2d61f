/*
 * Download listener for a game zip started by PromotePresenter.onClickDownloadZip. On completion
 * it asks GameResourceManager to prepare the game, sending the prepared file to GameLaunchConsumer
 * and any failure to GamePrepareErrorConsumer. A download error is only logged.
 */
package com.melratec.game.main.page.promote;

import com.melratec.game.main.app.MelraTecApplication;
import com.melratec.game.main.game.resmanager.GameResourceManager;
import com.melratec.game.main.log.AppLog;
import com.melratec.game.main.page.main.adapter.bean.GameBean;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;

final class GameDownloadListener extends FileDownloadSampleListener {

    final GameBean gameBean;
    final PromotePresenter presenter;

    GameDownloadListener(PromotePresenter presenter, GameBean game) {
        super();
        this.presenter = presenter;
        gameBean = game;
    }

    @Override
    protected final void completed(final BaseDownloadTask task) {
        AppLog.log("Download Completed~~~");
        // Preparation is posted to the application's main handler, so it runs there whatever
        // thread called completed().
        MelraTecApplication.getInstance().mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (gameBean != null) {
                    GameResourceManager.getInstance().prepareGame(gameBean, new GameLaunchConsumer(presenter, gameBean), new GamePrepareErrorConsumer(presenter));
                }
            }
        });
    }

    @Override
    protected final void error(BaseDownloadTask task, Throwable e) {
        AppLog.log("Download failure!!!");
    }
}
