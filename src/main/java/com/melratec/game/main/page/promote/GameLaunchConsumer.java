package com.melratec.game.main.page.promote;

import com.melratec.game.main.game.bean.PlayGameInfoBean;
import com.melratec.game.main.game.cocos2d.launcher.GameLauncher;
import com.melratec.game.main.navigation.AppEventBus;
import com.melratec.game.main.page.main.adapter.bean.GameBean;
import com.melratec.game.main.page.match.MatchPresenter;

import io.reactivex.functions.Consumer;

import java.io.File;

/**
 * 游戏资源就绪后按游戏类型启动游戏
 */
final class GameLaunchConsumer implements Consumer<File> {
    final PromotePresenter presenter;
    final GameBean gameBean;

    /**
     * game is kept for the launch and may be null, in which case accept() does nothing.
     */
    GameLaunchConsumer(PromotePresenter presenter, GameBean game) {
        this.presenter = presenter;
        gameBean = game;
    }

    /**
     * Nothing happens unless the bean is non-null and the prepared file exists.
     */
    @Override
    public final void accept(File gameFile) {
        GameBean bean = gameBean;
        if (bean != null && gameFile != null && gameFile.exists()) {
            if (bean.isCocosGame()) {
                // Single-player Cocos games launch directly with the game id as a string. Other
                // Cocos games are sent as a match request on the event bus instead.
                if (bean.isCocosSingleGame()) {
                    GameLauncher.startMatch(bean, null, String.valueOf(bean.getGameid()), "");
                    return;
                }
                MatchPresenter.MatchGameRequest request = new MatchPresenter.MatchGameRequest(bean);
                AppEventBus.getInstance().post(request);
                return;
            }
            // An H5 instant game opens as a web game. A game of any other type is ignored.
            if (bean.isH5InstantGame()) {
                new PlayGameInfoBean().setGamePath(gameFile.getPath());
                GameLauncher.launchWebGame(bean);
            }
        }
    }
}
