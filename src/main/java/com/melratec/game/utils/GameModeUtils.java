package com.melratec.game.utils;

import app.build.config.BuildFlags;

/**
 * Pet fight builds open one game of their own, which is loaded without a game path.
 */
public final class GameModeUtils {
    private static final String PET_FIGHT_GAME_ID = "1";

    private GameModeUtils() {
    }

    public static boolean isPetFightMode() {
        return BuildFlags.petFightMode;
    }

    public static String getPetFightGameId() {
        return PET_FIGHT_GAME_ID;
    }
}
