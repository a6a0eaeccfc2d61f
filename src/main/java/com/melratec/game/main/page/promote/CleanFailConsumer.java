/*
 * Error handler for the cache-clear pipeline in PromotePresenter.onClickClear; it only logs a
 * failure message and ignores the throwable.
 */
package com.melratec.game.main.page.promote;

import com.melratec.game.main.log.AppLog;

import io.reactivex.functions.Consumer;

final class CleanFailConsumer implements Consumer<Throwable> {
    final PromotePresenter presenter;

    CleanFailConsumer(PromotePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Throwable throwable) {
        AppLog.log("clean fail~");
    }

}
