/*
 * Holds the game ads in one shared map keyed by game id, and rebuilds it from the stored ad JSON
 * each time refresh runs.
 */
package com.melratec.game.ad.data;

import com.common.base.log.DebugLog;
import com.melratec.game.ad.data.bean.GameAdBean;
import com.melratec.game.ad.data.bean.GameAdResultBean;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

public final class GameAdCache {
    /**
     * Stays null until the first refresh that finds stored ad data, so readers must handle null.
     */
    public HashMap<String, GameAdBean> gameAds;

    public static final class CacheHolder {
        private static GameAdCache instance = new GameAdCache();

        public static GameAdCache getInstance() {
            return instance;
        }
    }

    private GameAdCache() {
        this.gameAds = null;
    }

    GameAdCache(byte b) {
        this();
    }

    /**
     * The result arrives on the main thread. When no content is stored, or loading fails, the
     * existing map is kept as it is.
     */
    public final void refresh() {
        AdRepository.loadCachedAds().subscribe(new Consumer<GameAdResultBean>() {
            @Override
            public final void accept(GameAdResultBean gameAdResultBean) {
                if (gameAdResultBean == null || gameAdResultBean.data == null) {
                    return;
                }
                if (GameAdCache.this.gameAds == null) {
                    GameAdCache.this.gameAds = new HashMap<>();
                }
                GameAdCache.this.gameAds.clear();
                // The map is cleared and then refilled, and on duplicate ids the first bean wins:
                // ids 7, 7, 9 give the keys "7" and "9", and "7" keeps the first bean.
                for (GameAdBean gameAdBean : gameAdResultBean.data.game_ids) {
                    String gameId = String.valueOf(gameAdBean.game_id);
                    if (!GameAdCache.this.gameAds.containsKey(gameId)) {
                        GameAdCache.this.gameAds.put(gameId, gameAdBean);
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) {
                new StringBuilder().append(throwable.getMessage());
                DebugLog.e();
            }
        });
    }
}
