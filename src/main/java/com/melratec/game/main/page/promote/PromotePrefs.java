/*
 * Static accessors over PreferenceStore instance 1 for promote counters and flags; each call
 * fetches the store afresh and the class keeps no state of its own. Int reads default to 0 and the
 * shortcut flag defaults to false, so a key never written reads as zero or false.
 */
package com.melratec.game.main.page.promote;

import com.melratec.game.main.sp.PreferenceStore;

/**
 * manages shared preference data in Promote
 */

public final class PromotePrefs {

    public static int getBackAlertShowToday() {
        return PreferenceStore.getInstance(1).getInt("promote_back_alert_show_today", 0);
    }

    public static int getBackAlertClickTry() {
        return PreferenceStore.getInstance(1).getInt("promote_back_alert_click_try", 0);
    }

    public static void incrementBackAlertClickCancel() {
        // Stores the current count plus one, so a key never written becomes 1.
        PreferenceStore.getInstance(1).putInt("promote_back_alert_click_cancel", getBackAlertClickCancel() + 1);
    }

    public static int getBackAlertClickCancel() {
        return PreferenceStore.getInstance(1).getInt("promote_back_alert_click_cancel", 0);
    }

    public static long getLastEnterGameCenterTime() {
        // Uses the overload without an explicit default, so the value for an unset key depends on
        // PreferenceStore.
        return PreferenceStore.getInstance(1).getLong("last_enter_game_center_time");
    }

    public static boolean isArcadeShortcutCreated() {
        return PreferenceStore.getInstance(1).getBoolean("arcade_shortcut_new_created", false);
    }

    public static void setArcadeShortcutCreated(boolean created) {
        PreferenceStore.getInstance(1).putBoolean("arcade_shortcut_new_created", created);
    }

    public static int getHomeAlertTodayShow() {
        return PreferenceStore.getInstance(1).getInt("home_alert_today_show", 0);
    }

    public static void setHomeAlertTodayShow(int times) {
        PreferenceStore.getInstance(1).putInt("home_alert_today_show", times);
    }

    public static void setHasPendingBeautyGuide(boolean pending) {
        PreferenceStore.getInstance(1).putBoolean("has_pending_beauty_guide", pending);
    }
}
