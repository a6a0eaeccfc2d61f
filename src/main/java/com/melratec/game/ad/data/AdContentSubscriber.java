/*
 * Receives downloaded ad content and stores it together with the url it came from. It then posts a
 * refresh of the game ad cache to the main thread.
 */
package com.melratec.game.ad.data;

import com.melratec.game.main.app.MelraTecApplication;
import com.melratec.game.main.sp.PreferenceStore;

import io.reactivex.functions.Consumer;

final class AdContentSubscriber implements Consumer<String> {
    final String url;

    AdContentSubscriber(String url) {
        this.url = url;
    }

    @Override
    public final void accept(String content) {
        PreferenceStore.getInstance(2).putString("game_ads_content", content);
        PreferenceStore.getInstance(2).putString("game_ads_dl_url", this.url);
        MelraTecApplication.mainHandler.post(new AdContentPostRunnable(this));
    }
}
