package com.melratec.game.main.page.promote;

import com.melratec.game.main.base.AppEventBus;
import com.melratec.game.main.game.bean.PlayGameInfoBean;
import com.melratec.game.main.game.cocos2d.launcher.GameLauncher;
import com.melratec.game.main.page.main.adapter.bean.GameBean;
import com.melratec.game.main.page.match.MatchEvents;

import java.io.File;

/**
 * 游戏资源就绪后按游戏类型启动游戏
 */
final class GameLaunchConsumer implements d.a.d.d_2<File> {
    final PromotePresenter presenter;
    final GameBean gameBean;

    /**
     * game is kept for the launch and may be null, in which case a() does nothing.
     */
    GameLaunchConsumer(PromotePresenter presenter, GameBean game) {
        this.presenter = presenter;
        gameBean = game;
    }

    /**
     * Nothing happens unless the bean is non-null and the prepared file exists.
     */
    @Override
    public final void a(File gameFile) {
        GameBean bean = gameBean;
        if (bean != null && gameFile != null && gameFile.exists()) {
            if (bean.isCocosGame()) {
                // Single-player Cocos games launch directly with the game id as a string. Other
                // Cocos games are sent as a match request on the event bus instead.
                if (bean.isCocosSingleGame()) {
                    GameLauncher.launch(bean, null, String.valueOf(bean.getGameid()), "");
                    return;
                }
                MatchEvents.MatchGameRequest request = new MatchEvents.MatchGameRequest(bean);
                AppEventBus.getInstance().post(request);
                return;
            }
            // An H5 instant game launches with empty strings for both string arguments. A game of
            // any other type is ignored.
            if (bean.isH5InstantGame()) {
                new PlayGameInfoBean().setGamePath(gameFile.getPath());
                GameLauncher.launch(bean, null, "", "");
            }
        }
    }
}
