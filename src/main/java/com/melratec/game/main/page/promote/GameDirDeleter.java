/*
 * Map step of PromotePresenter.onClickClear that turns a GameBean into whether its resource
 * directory was deleted, using the presenter's GameDirResolver to find the path from the game id.
 */
package com.melratec.game.main.page.promote;

import android.text.TextUtils;

import com.melratec.game.main.page.main.adapter.bean.GameBean;

import io.reactivex.functions.Function;

import java.io.File;

final class GameDirDeleter implements Function<GameBean, Boolean> {
    final PromotePresenter presenter;

    GameDirDeleter(PromotePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Boolean apply(GameBean gameBean) {
        String gameDirPath = presenter.resManager.getGameDir(String.valueOf(gameBean.getGameid()) );
        // An empty path, a missing path or a plain file gives false without deleting anything.
        if (!TextUtils.isEmpty(gameDirPath)) {
            File dir = new File(gameDirPath);
            // 文件存在且是文件夹
            if (dir.isDirectory() && dir.exists()) {
                if ( PromotePresenter.deleteRecursively(dir) ) {
                    return true;
                }
                return false;
            }
        }
        return false;
    }
}
