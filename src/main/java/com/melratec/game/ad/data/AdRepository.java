package com.melratec.game.ad.data;

import android.text.TextUtils;

import com.cleanmaster.security.util.NetworkUtils;
import com.common.base.log.DebugLog;
import com.melratec.game.ad.data.bean.GameAdResultBean;
import com.melratec.game.ad.data.remote.AdContentFetcher;
import com.melratec.game.cubeconfig.CubeCfgDataWrapper;
import com.melratec.game.main.app.MelraTecApplication;
import com.melratec.game.main.sp.PreferenceStore;
import com.melratec.game.net.api.model.ApiResponse;
import com.melratec.game.net.api.parser.JsonParser;

import d.a.d.d_2;
import d.a.d.e_2;
import d.a.d.g_2;
import d.a.h_2;
import d.a.i_2;

/**
 * Downloads ad content into preference store 2 and reads it back as GameAdResultBean.
 */
public class AdRepository {
    public static final String TAG;

    static {
        String str = "a";
        TAG = str;
    }

    /**
     * The melratec_game_ads config value is a download url. No network, an empty value, or a url
     * whose content is already stored ends the chain before any download.
     */
    public static void fetchAdConfig() {
        d.a.g_2.a(new i_2<String>() {
            @Override
            public final void a(h_2<String> emitter) {
                // "" is the default for an unset key, which the check below rejects.
                String content = CubeCfgDataWrapper.getString("melratec_game_ads", "com.melratec.game.whitecells", "");
                emitter.a(content);
                emitter.r_();
            }
        }).a(new g_2<String>() {
            @Override
            public final boolean a(String url) {
                if (!NetworkUtils.isNetworkAvailable(MelraTecApplication.getInstance())) {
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
                    // A matching url whose stored content is empty downloads again.
                    return true;
                }
            }
        }).b(d.a.h.a_2.b()).a(d.a.a.b.a_2.a()).a(new d_2() {
            @Override
            public final void a(Object obj) {
                downloadAdContent((String) obj);
            }
        }, new d_2() {
            // Errors are only logged; nothing is retried here.
            @Override
            public final void a(Object obj) {
                new StringBuilder("throwable:").append((Throwable) obj);
                DebugLog.e();
            }
        });
    }

    /**
     * Empty stored content is rejected before parsing, so no bean is produced.
     */
    public static d.a.g_2<GameAdResultBean> loadCachedAds() {
        return d.a.g_2.b(PreferenceStore.getInstance(2).getGameAdsContent()).a(new g_2<String>() {
            @Override
            public final boolean a(String str) {
                return !TextUtils.isEmpty(str);
            }
        }).b(new e_2() {
            @Override
            public final Object a(Object obj) {
                ApiResponse response = JsonParser.parse((String) obj, GameAdResultBean.class);
                // A failed parse yields null rather than data.
                return response != null ? (GameAdResultBean) response.data : null;
            }
        }).b(d.a.h.a_2.b()).a(d.a.a.b.a_2.a());
    }

    /**
     * On success AdContentSubscriber stores the content and url; failures go to AdErrorSubscriber.
     */
    private static void downloadAdContent(String url) {
        AdContentFetcher fetcher = InstanceHolder.instance;
        d.a.g_2.a(fetcher.download(url)).b(d.a.a.b.a_2.a()).a(d.a.h.a_2.b())
                .a(new AdContentSubscriber(url), new AdErrorSubscriber());
    }

    /**
     * The fetcher is created on the first downloadAdContent call, when this holder class is first
     * used.
     */
    private static final class InstanceHolder {
        private static AdContentFetcher instance = new AdContentFetcher();
    }
}
