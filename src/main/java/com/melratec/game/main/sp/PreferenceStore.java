package com.melratec.game.main.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.melratec.game.main.app.MelraTecApplication;

/**
 * Three SharedPreferences stores: 0 the app's own values, 1 the promote page's, 2 the ad content.
 */
public final class PreferenceStore {

    private static final int STORE_ADS = 2;

    private static final String[] FILE_NAMES = {"melratec_app", "melratec_promote", "melratec_ads"};
    private static final PreferenceStore[] STORES = new PreferenceStore[FILE_NAMES.length];

    private final String fileName;

    private PreferenceStore(String fileName) {
        this.fileName = fileName;
    }

    public static synchronized PreferenceStore getInstance(int store) {
        if (STORES[store] == null) {
            STORES[store] = new PreferenceStore(FILE_NAMES[store]);
        }
        return STORES[store];
    }

    /**
     * Looked up on each call, so the store always belongs to the running application.
     */
    private SharedPreferences prefs() {
        return MelraTecApplication.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /**
     * 0 when the key is absent.
     */
    public long getLong(String key) {
        return prefs().getLong(key, 0L);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * The downloaded ad content kept in store 2; "" when none is stored.
     */
    public String getGameAdsContent() {
        return getInstance(STORE_ADS).getString("game_ads_content", "");
    }
}
