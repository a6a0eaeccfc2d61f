package com.melratec.game.ad.data;

import com.melratec.game.main.app.MelraTecApplication;
import com.melratec.game.main.sp.PreferenceStore;

import d.a.d.d_2;

final class AdContentSubscriber implements d_2 {
    final String url;

    AdContentSubscriber(String str) {
        this.url = str;
    }

    @Override
    public final void a(Object obj) {
        // The url is stored with its content so fetchAdConfig can skip that url next time; the
        // refresh is posted only after both writes.
        PreferenceStore.getInstance(2).putString("game_ads_content", (String) obj);
        PreferenceStore.getInstance(2).putString("game_ads_dl_url", this.url);
        MelraTecApplication.getInstance().handler.post(new AdContentPostRunnable(this));
    }
}
