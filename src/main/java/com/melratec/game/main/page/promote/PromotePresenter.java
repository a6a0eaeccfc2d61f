/*
 * Presenter for the promote page that signs in a guest, clears a game's cached directory and
 * downloads a game zip for launch. requestData subscribes to GameInfoProvider.guestLogin and saves
 * the login on success; the loading flag blocks overlapping calls and onDestroy disposes the
 * subscription. onClickClear and onClickDownloadZip assemble pipelines from this package's small
 * consumer, predicate and listener classes, which call back into resManager and deleteRecursively.
 */
package com.melratec.game.main.page.promote;

import android.app.Activity;
import android.text.TextUtils;

import com.common.base.log.DebugLog;
import com.liulishuo.filedownloader.FileDownloader;
import com.melratec.game.base.net.model.ApiResponse;
import com.melratec.game.main.login.google.GoogleLogin;
import com.melratec.game.main.model.AuthInfo;
import com.melratec.game.main.game.resmanager.GameDirResolver;
import com.melratec.game.main.page.BasePage;
import com.melratec.game.main.navigation.PageState;
import com.melratec.game.main.page.BasePagePresenter;
import com.melratec.game.main.page.main.adapter.bean.GameBean;
import com.melratec.game.utils.GameInfoProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * 联运专用页面Presenter
 */

public final class PromotePresenter extends BasePagePresenter {

    private PromotePage promotePage;
    private Disposable subscription;
    private Activity activity;
    /**
     * True from the start of a guest login until either callback runs; while it is set,
     * requestData returns at once.
     */
    boolean loading = false;

    private GoogleLogin helper;

    public PromotePresenter(BasePage basePage, Activity activity) {
        super(basePage);
        promotePage = (PromotePage) basePage;
        this.activity = activity;
        this.helper = new GoogleLogin(this.activity);
        //解析目录时使用的解析类
        resManager = new GameDirResolver();
    }

    @Override
    public final void onPause() {

    }

    @Override
    public final void setPageState(PageState state) {
        super.setPageState(state);
    }

    public static class PromoteStateConfig extends PageState {
    }

    @Override
    public final Class getStateClass() {
        return PromoteStateConfig.class;
    }

    /**
     * 联运用户登陆接口
     */
    public final void requestData(final PromoteCallback callback) {
        // A call made during an in-flight login is dropped, and its callback never runs.
        if (loading) {
            return;
        }
        loading = true;
        cancelRequest();

        subscription = GameInfoProvider.getInstance().guestLogin().subscribe(new Consumer<ApiResponse<AuthInfo>>() {
            @Override
            public final void accept(ApiResponse<AuthInfo> authRsp) throws Exception {
                loading = false;
                // A bad or incomplete response is thrown, and RxJava's lambda observer routes the
                // throw to the error consumer below.
                if (authRsp == null || !authRsp.isSuccess() || authRsp.data == null || authRsp.data.userInfo == null) {
                    String info = authRsp == null ? "" : "status=" + authRsp.status + ",msg=" + authRsp.message;
                    throw new Exception("server error: " + info);
                }

                // Saved before onDone so that the callback can rely on the stored login.
                GameInfoProvider.getInstance().saveLoginInfo(1, authRsp.data.userInfo, authRsp.data.token);
                if (callback != null) {
                    callback.onDone();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) {
                loading = false;
                throwable.getMessage();
                DebugLog.logError();
            }
        });

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        cancelRequest();
    }

    /**
     * 取消请求
     */
    private void cancelRequest() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    /**
     * 清除游戏缓存
     */
    public final void onClickClear(GameBean game) {
        // game must be non-null, as Observable.just throws on null. Deletion runs on the io
        // scheduler and the result is logged on the main thread; the Disposable is not kept, so
        // onDestroy does not cancel this.
        Observable.just(game)
                .filter(new NonNullGamePredicate(this))
                .map(new GameDirDeleter(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CleanResultConsumer(this), new CleanFailConsumer(this));
    }

    /**
     * 下载游戏zip包，下载完成后准备并启动游戏
     */
    public final void onClickDownloadZip(GameBean game, String url) {
        // A null or empty url falls back to the game's resource URL.
        String downloadUrl = TextUtils.isEmpty(url) ? game.getResourceUrl() : url;
        FileDownloader.getImpl().create(downloadUrl)
                .setPath(game.getDownloadPath())
                .setListener(new GameDownloadListener(this, game))
                .start();
    }

    /**
     * 删除目录
     */
    static boolean deleteRecursively(File dir) {
        // Children go first because File.delete fails on a non-empty directory; the first failure
        // stops the walk and returns false, and a plain file is just deleted.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i=0; i<children.length; i++) {
                boolean success = deleteRecursively(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * 联运用户登陆回调
     */
    public interface PromoteCallback {
        void onDone();
    }

    /**
     * Maps a game id to its resource directory; GameDirDeleter reads it through this presenter.
     */
    GameDirResolver resManager;

}
