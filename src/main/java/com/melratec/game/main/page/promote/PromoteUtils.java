/*
 * Decides whether to launch the home alert, and loads a random name and avatar for the guide
 * dialog. showHomeAlert waits for GameCache to load, then applies three gates in order: exclusion,
 * install-age protection and a daily show limit. Only if all pass does it start
 * PromoteHomeAlertActivity and record the show time and today's count. loadBeautyInfo returns a
 * Single that posts an empty JSON request on the io scheduler, maps the reply to a nickname and
 * avatar pair, and falls back to an empty pair on any error. Callback is what the guide listeners
 * call into.
 */
package com.melratec.game.main.page.promote;

import android.content.Context;
import android.graphics.RectF;
import android.os.Looper;
import android.support.v4.util.Pair;
import android.text.format.DateUtils;

import com.cleanmaster.security.util.DateUtil;
import com.cleanmaster.security.util.InstallTimeUtil;
import com.common.base.log.DebugLog;
import com.google.gson.JsonObject;
import com.melratec.game.base.net.model.ApiResponse;
import com.melratec.game.main.app.MelraTecApplication;
import com.melratec.game.main.data.GameAPI;
import com.melratec.game.main.data.GameCache;
import com.melratec.game.main.page.main.adapter.bean.ItemBean;
import com.melratec.game.main.page.promote.config.PromoteConfig;
import com.melratec.game.main.sp.PreferenceStore;
import com.melratec.game.network.retrofit.RetrofitClient;
import com.melratec.game.utils.DeviceUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

import java.util.List;

import ks.cm.antivirus.common.ui.CommonDialog;

public final class PromoteUtils {

    /**
     * GuideConfirmClickListener calls onConfirm, and GuideShowListener calls bindDialog with the
     * underlying CommonDialog.
     */
    public interface Callback {

        void onConfirm();

        void bindDialog(CommonDialog dialog);

        RectF getHighlightRect();

        void onClose();
    }

    public static void showHomeAlert(final Context context) {
        // The checks below read neither itemBeanList nor hasError, so they run the same whether or
        // not loading failed.
        GameCache.getInstance().load(new GameCache.DataLoadCallback() {
            @Override
            public final void onLoaded(List<ItemBean> itemBeanList, boolean hasError) {
                // 判断条件
                boolean conditionSatisfied = true;

                //检测排线
                if (DeviceUtils.isExcluded()) {
                    conditionSatisfied = false;
                    DebugLog.log();
                }

                // 检测保护期
                if (conditionSatisfied) {
                    // -1 disables the alert entirely. Any other value is the minimum install age
                    // in hours.
                    int protectHours = PromoteConfig.getProtectHours();
                    if (protectHours == -1) {
                        conditionSatisfied = false;
                        DebugLog.log();
                    } else {
                        long installTime = InstallTimeUtil.getInstallTime(MelraTecApplication.getInstance());
                        long now = System.currentTimeMillis();
                        // HOUR_IN_MILLIS is a long, so the product is computed in long without int
                        // overflow. For example, with protectHours 24 and an install 10 hours ago,
                        // 10 h is less than 24 h, so the alert is skipped.
                        if (now - installTime < protectHours * DateUtils.HOUR_IN_MILLIS) {
                            conditionSatisfied = false;
                            new StringBuilder("home alert not show, in promote time: install=").append(installTime)
                                    .append(", now=").append(now).append(" ,protect=").append(protectHours);
                            DebugLog.log();
                        }
                    }
                }

                // 检测日限制
                if (conditionSatisfied) {
                    // 0 disables the alert and SHOW_ALWAYS skips counting. Any other value caps
                    // the number of shows per calendar day.
                    int showLimit = PromoteConfig.getShowLimit();
                    if (showLimit == 0) {
                        conditionSatisfied = false;
                        DebugLog.log();
                    } else if (showLimit != PromoteConfig.SHOW_ALWAYS) {
                        PreferenceStore prefs = PreferenceStore.getInstance(1);
                        // If the last recorded show was not today, the counter resets to 0 and
                        // this gate passes without reading it.
                        if (!DateUtil.isToday(prefs.getLong("home_alert_last_show"))) {
                            PromotePrefs.setHomeAlertTodayShow(0);
                        } else {
                            int todayShow = PromotePrefs.getHomeAlertTodayShow();
                            // For example, with a limit of 2 and two shows already today, 2 >= 2
                            // blocks a third.
                            if (todayShow >= showLimit) {
                                conditionSatisfied = false;
                                DebugLog.log();
                            }
                        }
                    }
                }

                // Reached only when every gate passes. The time and count are also written under
                // SHOW_ALWAYS, though the limit gate then never reads them.
                if (conditionSatisfied) {
                    DebugLog.log();

                    // show dialog
                    PromoteHomeAlertActivity.start(context);
                    // Storing the show time is what lets the next call's isToday check keep the
                    // counter instead of resetting it.
                    long currentTimeMillis = System.currentTimeMillis();
                    PreferenceStore prefs = PreferenceStore.getInstance(1);
                    prefs.putLong("home_alert_last_show", currentTimeMillis);

                    // The count is read after any reset above, so the first show of a new day
                    // stores 1.
                    int todayShow = PromotePrefs.getHomeAlertTodayShow();
                    PromotePrefs.setHomeAlertTodayShow(++todayShow);
                }
            }
        }, false);
    }

    // --------------------------------------美颜机器人----------------------------------------

    public static Single<Pair<String, String>> loadBeautyInfo() {
        // The placeholder item is never read. It only lets the network request run inside map, on
        // the io thread chosen by subscribeOn. observeOn captures Looper.myLooper when this method
        // is called, so results come back on the caller's looper thread, and a thread without a
        // looper makes AndroidSchedulers.from throw.
        return Single.just("")
                .map(new Function<Object, JsonObject>() {
                    @Override
                    public final JsonObject apply(Object o) throws Exception {
                        JsonObject entity = new JsonObject();
                        entity.add("data", new JsonObject());
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), entity.toString());
                        // The Retrofit call is executed synchronously on the io thread rather than
                        // enqueued.
                        Call<ApiResponse<JsonObject>> call = RetrofitClient.InstanceHolder.INSTANCE.create(GameAPI.BASE_URL, GameAPI.class).getRandomRobotInfo(body);
                        ApiResponse<JsonObject> response = RetrofitClient.InstanceHolder.INSTANCE.execute(call);
                        // A null response, a failed status or missing data all become an
                        // exception, which onErrorReturn turns into the empty pair.
                        if (response != null && response.isSuccess() && response.data != null) {
                            return response.data;
                        }
                        throw new Exception("query random failed");
                    }
                })
                .map(new Function<JsonObject, Pair<String, String>>() {
                    @Override
                    public final Pair<String, String> apply(JsonObject randomData) {
                        // A missing nickname or avatar key makes get return null, and getAsString
                        // then throws. This also ends in the empty pair.
                        String name = randomData.get("nickname").getAsString();
                        String icon = randomData.get("avatar").getAsString();
                        new StringBuilder("beauty:").append(name).append(",").append(icon);
                        DebugLog.log();
                        return new Pair<>(name, icon);
                    }
                })
                .onErrorReturn(new Function<Throwable, Pair<String, String>>() {
                    @Override
                    public final Pair<String, String> apply(Throwable throwable) {
                        if (throwable != null && throwable.getMessage() != null) {
                            throwable.getMessage();
                        }
                        DebugLog.logError();
                        // Because the error becomes a normal value, subscribers never receive
                        // onError from this Single. An empty name and avatar marks the failure.
                        return new Pair<>("", "");
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.from(Looper.myLooper()));
    }

    /**
     * Callback implementation whose methods do nothing, and whose getHighlightRect returns null.
     */
    public static class EmptyCallback implements Callback {

        @Override
        public void onConfirm() {
        }

        @Override
        public void bindDialog(CommonDialog dialog) {
        }

        @Override
        public RectF getHighlightRect() {
            return null;
        }

        @Override
        public void onClose() {
        }
    }
}
