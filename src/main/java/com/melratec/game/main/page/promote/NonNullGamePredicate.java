package com.melratec.game.main.page.promote;

import com.melratec.game.main.page.main.adapter.bean.GameBean;

/**
 * Drops null games so that later steps can call methods on each GameBean.
 */
final class NonNullGamePredicate implements d.a.d.g_2<GameBean> {
    final PromotePresenter presenter;

    NonNullGamePredicate(PromotePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final boolean a(GameBean gameBean) {
        return gameBean != null;
    }
}
