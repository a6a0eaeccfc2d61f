package com.melratec.game.cubeconfig;

import com.cloud.config.core.CloudConfigManager;

/**
 * Reads the cloud config; a missing value gives the default.
 */
public final class CubeCfgDataWrapper {

    private CubeCfgDataWrapper() {
    }

    public static String getString(String key, String section, String def) {
        return CloudConfigManager.getInstance().getString(section, key, def);
    }
}
