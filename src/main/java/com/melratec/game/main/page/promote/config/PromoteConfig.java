package com.melratec.game.main.page.promote.config;

import com.melratec.game.cubeconfig.CubeCfgDataWrapper;

/**
 * 推广相关的云端配置，未配置时使用默认值
 */
public final class PromoteConfig {

    private static final String SECTION = "promote";

    /**
     * getBackAlertMaxShow value that lets the back alert show without a daily cap.
     */
    public static final int backAlertUnlimited = -1;

    /**
     * getShowLimit value that lets the home alert show without a daily cap.
     */
    public static final int SHOW_ALWAYS = -1;

    /**
     * 1 or 2 picks the group that enters the game center; -1 shows the debug tools.
     */
    public static int getPageStyle() {
        return getInt("page_style", 1);
    }

    /**
     * 1 shows the beauty robot dialog, 2 the shadow highlight guide.
     */
    public static int getShowType() {
        return getInt("show_type", 2);
    }

    public static boolean isHangerEnabled() {
        return Boolean.parseBoolean(CubeCfgDataWrapper.getString("hanger_enabled", SECTION, "true").trim());
    }

    public static int getHangerVersion() {
        return getInt("hanger_version", 1);
    }

    public static int getHotGameId() {
        return getInt("hot_game_id", 0);
    }

    public static int getHangerIntervalHours() {
        return getInt("hanger_interval_hours", 24);
    }

    public static int getBackAlertIntervalHours() {
        return getInt("back_alert_interval_hours", 24);
    }

    /**
     * 0 never shows the back alert.
     */
    public static int getBackAlertMaxShow() {
        return getInt("back_alert_max_show", 1);
    }

    /**
     * -1 never shows the home alert.
     */
    public static int getProtectHours() {
        return getInt("home_alert_protect_hours", 24);
    }

    /**
     * 0 never shows the home alert.
     */
    public static int getShowLimit() {
        return getInt("home_alert_show_limit", 1);
    }

    private static int getInt(String key, int def) {
        try {
            return Integer.parseInt(CubeCfgDataWrapper.getString(key, SECTION, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
