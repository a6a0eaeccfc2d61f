/*
 * Filter step of PromotePresenter.onClickClear that passes only non-null GameBean values on to
 * GameDirDeleter.
 */
package com.melratec.game.main.page.promote;

import com.melratec.game.main.page.main.adapter.bean.GameBean;

import io.reactivex.functions.Predicate;

final class NonNullGamePredicate implements Predicate<GameBean> {
    final PromotePresenter presenter;

    NonNullGamePredicate(PromotePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final boolean test(GameBean gameBean) {
        return gameBean != null;
    }
}
