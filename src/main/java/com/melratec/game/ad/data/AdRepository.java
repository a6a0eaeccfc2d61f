/*
 * Builds the ad list in two steps: a remote config value gives a download url, and the content at
 * that url is stored in preferences. fetchAdConfig reads and filters the url, then calls
 * downloadAdContent. AdContentSubscriber stores the result and triggers GameAdCache.refresh, which
 * reads the stored JSON back through loadCachedAds. The url and content stored in preference store
 * 2 are shared by these steps and by the skip check.
 */
package com.melratec.game.ad.data;

import android.text.TextUtils;

import com.cleanmaster.security.util.NetworkUtil;
import com.common.base.log.DebugLog;
import com.melratec.game.ad.data.bean.GameAdResultBean;
import com.melratec.game.ad.data.remote.AdContentFetcher;
import com.melratec.game.cubeconfig.CubeCfgDataWrapper;
import com.melratec.game.main.app.MelraTecApplication;
import com.melratec.game.main.sp.PreferenceStore;
import com.melratec.game.base.net.model.ApiResponse;
import com.melratec.game.base.net.util.JsonUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

public class AdRepository {
    public static final String TAG;

    static {
        TAG = "a";
    }

    /**
     * The melratec_game_ads config value is a download url. No network, an empty value, or a url
     * whose content is already stored ends the chain before any download.
     */
    public static void fetchAdConfig() {
        // Subscription happens on the io scheduler, so the config read and the filter run there,
        // and the download is started from the main thread.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public final void subscribe(ObservableEmitter<String> emitter) {
                // An unset config value comes back as the empty default, which the filter below
                // rejects.
                String content = CubeCfgDataWrapper.getString("melratec_game_ads", "com.melratec.game.whitecells", "");
                emitter.onNext(content);
                emitter.onComplete();
            }
        }).filter(new Predicate<String>() {
            @Override
            public final boolean test(String url) {
                if (!NetworkUtil.isNetworkAvailable(MelraTecApplication.getInstance())) {
                    DebugLog.e();
                    return false;
                } else if (TextUtils.isEmpty(url)) {
                    DebugLog.e();
                    return false;
                } else {
                    // skip the download when this url's content is already stored
                    if (url.equals(PreferenceStore.getInstance(2).getString("game_ads_dl_url", "")) && !TextUtils.isEmpty(PreferenceStore.getInstance(2).getGameAdsContent())) {
                        DebugLog.e();
                        return false;
                    }
                    return true;
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public final void accept(String url) {
                downloadAdContent(url);
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) {
                new StringBuilder("throwable:").append(throwable);
                DebugLog.e();
            }
        });
    }

    /**
     * Emits the stored ad JSON parsed into a GameAdResultBean, or nothing when no content is
     * stored. The content is read at call time on the caller's thread; the empty check and the
     * parse run on the io scheduler, and the result is delivered on the main thread.
     */
    public static Observable<GameAdResultBean> loadCachedAds() {
        return Observable.just(PreferenceStore.getInstance(2).getGameAdsContent()).filter(new Predicate<String>() {
            @Override
            public final boolean test(String str) {
                return !TextUtils.isEmpty(str);
            }
        }).map(new Function<String, GameAdResultBean>() {
            @Override
            public final GameAdResultBean apply(String json) {
                // The stored text is an API response envelope, and only its data field is passed
                // on.
                ApiResponse<GameAdResultBean> response = JsonUtils.parse(json, GameAdResultBean.class);
                return response != null ? response.data : null;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Results are observed on an io thread, so AdContentSubscriber writes the preferences there
     * and hands the cache refresh back to the main handler.
     */
    private static void downloadAdContent(String url) {
        AdContentFetcher fetcher = InstanceHolder.instance;
        Observable.wrap(fetcher.download(url)).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io())
                .subscribe(new AdContentSubscriber(url), new AdErrorSubscriber());
    }

    /**
     * The fetcher is created when this holder class is first used, which is the first download.
     */
    private static final class InstanceHolder {
        private static AdContentFetcher instance = new AdContentFetcher();
    }
}
