/*
 * Error sink that GameDownloadListener passes to GameResourceManager.prepareGame; it logs the
 * throwable's message, and an exception raised while doing so is printed rather than escaping the
 * callback.
 */
package com.melratec.game.main.page.promote;

import com.melratec.game.main.log.AppLog;

import io.reactivex.functions.Consumer;

/**
 * 游戏资源准备失败时记录错误信息
 */
final class GamePrepareErrorConsumer implements Consumer<Throwable> {
    final PromotePresenter presenter;

    GamePrepareErrorConsumer(PromotePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Throwable throwable) {
        try {
            new StringBuilder().append(throwable.getMessage());
            AppLog.log(throwable.getMessage());
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }
}
