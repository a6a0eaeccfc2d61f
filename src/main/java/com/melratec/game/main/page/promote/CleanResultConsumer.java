/*
 * Receives on the main thread the Boolean that GameDirDeleter produced during
 * PromotePresenter.onClickClear, and logs whether the game directory was deleted.
 */
package com.melratec.game.main.page.promote;

import com.melratec.game.main.log.AppLog;

import io.reactivex.functions.Consumer;

final class CleanResultConsumer implements Consumer<Boolean> {
    final PromotePresenter presenter;

    CleanResultConsumer(PromotePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Boolean result) {
        if ( result ) {
            AppLog.log("clean successful~");
        } else {
            AppLog.log("clean fail~");
        }
    }
}
