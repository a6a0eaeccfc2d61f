package com.melratec.game.main.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.melratec.game.base.net.model.ApiResponse;
import com.melratec.game.main.app.MelraTecApplication;
import com.melratec.game.main.page.main.adapter.bean.FooterBean;
import com.melratec.game.main.page.main.adapter.bean.GameBean;
import com.melratec.game.main.page.main.adapter.bean.GameGridBean;
import com.melratec.game.main.page.main.adapter.bean.GameListBean;
import com.melratec.game.main.page.main.adapter.bean.ItemBean;
import com.melratec.game.main.page.main.adapter.bean.SingleGameBean;
import com.melratec.game.main.sp.PreferenceStore;
import com.melratec.game.network.retrofit.RetrofitClient;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.RequestBody;

/**
 * The game list: fetched from the server, kept in a file for offline starts, and cut into the
 * home page's rows. Callbacks run on the main thread.
 */
public final class GameCache {

    /**
     * hasError is true when neither the server nor the cache file gave a list; items is then
     * empty.
     */
    public interface DataLoadCallback {
        void onLoaded(List<ItemBean> items, boolean hasError);
    }

    static final String CACHE_FILE = "game_list.json";
    static final String KEY_LAST_GAME = "last_game";

    private static final GameCache INSTANCE = new GameCache();

    private final Gson gson = new Gson();
    private final List<DataLoadCallback> pending = new ArrayList<>();
    private List<GameBean> games = Collections.emptyList();
    private boolean loaded;
    private boolean syncing;
    private GameBean currentGame;
    private GameListBean recommendItem;

    private GameCache() {
    }

    public static GameCache getInstance() {
        return INSTANCE;
    }

    /**
     * Answers from memory once a list is loaded, unless force asks for the server again.
     */
    public void load(DataLoadCallback callback, boolean force) {
        synchronized (this) {
            if (loaded && !force) {
                deliver(callback, buildRows(), false);
                return;
            }
        }
        sync(callback, true);
    }

    /**
     * Fetches the list from the server, falling back to the cache file. A sync already running
     * takes the callback instead of starting another request; the callback may be null.
     */
    public void sync(DataLoadCallback callback, boolean force) {
        synchronized (this) {
            if (loaded && !force) {
                if (callback != null) {
                    deliver(callback, buildRows(), false);
                }
                return;
            }
            if (callback != null) {
                pending.add(callback);
            }
            if (syncing) {
                return;
            }
            syncing = true;
        }
        Observable.fromCallable(new Callable<List<GameBean>>() {
            @Override
            public List<GameBean> call() {
                return fetchGames();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<GameBean>>() {
            @Override
            public void accept(List<GameBean> list) {
                onSynced(list);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                onSynced(null);
            }
        });
    }

    /**
     * The server's list, written to the cache file; else the cache file's list; else null.
     */
    private List<GameBean> fetchGames() {
        ApiResponse<List<GameBean>> response = RetrofitClient.InstanceHolder.INSTANCE.execute(
                RetrofitClient.InstanceHolder.INSTANCE.create(GameAPI.BASE_URL, GameAPI.class).getGameList());
        File cacheFile = new File(MelraTecApplication.getContext().getFilesDir(), CACHE_FILE);
        if (response != null && response.isSuccess() && response.data != null) {
            try {
                Files.write(cacheFile.toPath(), gson.toJson(response.data).getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response.data;
        }
        if (cacheFile.exists()) {
            try {
                String json = new String(Files.readAllBytes(cacheFile.toPath()), StandardCharsets.UTF_8);
                List<GameBean> cached = gson.fromJson(json, new TypeToken<List<GameBean>>() { }.getType());
                if (cached != null) {
                    return cached;
                }
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private void onSynced(List<GameBean> list) {
        List<DataLoadCallback> callbacks;
        List<ItemBean> rows;
        boolean hasError;
        synchronized (this) {
            syncing = false;
            hasError = list == null;
            if (!hasError) {
                games = new ArrayList<>(list);
                loaded = true;
                recommendItem = null;
            }
            rows = hasError ? new ArrayList<ItemBean>() : buildRows();
            callbacks = new ArrayList<>(pending);
            pending.clear();
        }
        for (DataLoadCallback callback : callbacks) {
            callback.onLoaded(rows, hasError);
        }
    }

    private static void deliver(final DataLoadCallback callback, final List<ItemBean> rows, final boolean hasError) {
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                callback.onLoaded(rows, hasError);
            }
        });
    }

    /**
     * The home rows: the top games' card (view type 6), then the instant games (type 3). The
     * page puts the arcade row after the first one.
     */
    private synchronized List<ItemBean> buildRows() {
        List<ItemBean> rows = new ArrayList<>();
        ArrayList<GameBean> topGames = new ArrayList<>();
        ArrayList<GameBean> instantGames = new ArrayList<>();
        for (GameBean game : games) {
            if (game.isIs_top()) {
                topGames.add(game);
            }
            if (game.isH5InstantGame()) {
                instantGames.add(game);
            }
        }
        if (!topGames.isEmpty()) {
            FooterBean card = new FooterBean();
            card.setData(topGames);
            rows.add(card);
        }
        if (!instantGames.isEmpty()) {
            SingleGameBean instantRow = new SingleGameBean();
            instantRow.setData(instantGames);
            rows.add(instantRow);
        }
        return rows;
    }

    /**
     * The arcade row (view type 2): every Cocos game.
     */
    public synchronized ItemBean getArcadeItem() {
        ArrayList<GameBean> arcadeGames = new ArrayList<>();
        for (GameBean game : games) {
            if (game.isCocosGame()) {
                arcadeGames.add(game);
            }
        }
        GameGridBean arcadeRow = new GameGridBean();
        arcadeRow.setData(arcadeGames);
        return arcadeRow;
    }

    /**
     * The recommend row (view type 1). The row built for the current list is reused unless
     * force asks for a new one.
     */
    public synchronized GameListBean getRecommendGames(boolean force) {
        if (recommendItem == null || force) {
            ArrayList<GameBean> recommended = new ArrayList<>();
            for (GameBean game : games) {
                if (game.isIs_recommend()) {
                    recommended.add(game);
                }
            }
            recommendItem = new GameListBean();
            recommendItem.setData(recommended);
        }
        return recommendItem;
    }

    /**
     * Null when the loaded list has no such game.
     */
    public synchronized GameBean getGame(int gameId) {
        for (GameBean game : games) {
            if (game.getGameid() == gameId) {
                return game;
            }
        }
        return null;
    }

    public synchronized void setCurrentGame(GameBean game) {
        currentGame = game;
    }

    /**
     * The game set or saved last; after a restart, the one saved last.
     */
    public synchronized GameBean getCurrentGame() {
        if (currentGame == null) {
            String json = PreferenceStore.getInstance(0).getString(KEY_LAST_GAME, "");
            if (!TextUtils.isEmpty(json)) {
                currentGame = gson.fromJson(json, GameBean.class);
            }
        }
        return currentGame;
    }

    /**
     * Makes the game current and keeps it as the last game played.
     */
    public synchronized void save(GameBean game) {
        currentGame = game;
        PreferenceStore.getInstance(0).putString(KEY_LAST_GAME, gson.toJson(game));
    }

    /**
     * Online players per game id, from the server, on the main thread. A failed request emits
     * nothing.
     */
    public static Observable<Map<Integer, Integer>> getOnlineCounts(final List<Integer> gameIds) {
        return Observable.fromCallable(new Callable<Map<Integer, Integer>>() {
            @Override
            public Map<Integer, Integer> call() throws Exception {
                JsonArray ids = new JsonArray();
                for (Integer id : gameIds) {
                    ids.add(id);
                }
                JsonObject params = new JsonObject();
                params.add("ids", ids);
                JsonObject entity = new JsonObject();
                entity.add("data", params);
                RequestBody body = RequestBody.create(RetrofitClient.JSON, entity.toString());
                ApiResponse<Map<Integer, Integer>> response = RetrofitClient.InstanceHolder.INSTANCE.execute(
                        RetrofitClient.InstanceHolder.INSTANCE.create(GameAPI.BASE_URL, GameAPI.class).getOnlineCounts(body));
                if (response == null || !response.isSuccess() || response.data == null) {
                    throw new IOException("online counts failed");
                }
                return response.data;
            }
        }).onErrorResumeNext(Observable.<Map<Integer, Integer>>empty())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
