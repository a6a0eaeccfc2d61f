package com.melratec.game.main.game.resmanager;

import com.melratec.game.main.app.MelraTecApplication;

import java.io.File;

/**
 * Where a Cocos game's unpacked resources live: one directory per game id.
 */
public class GameDirResolver {

    public GameDirResolver() {
    }

    /**
     * The game's own directory, whether or not it exists yet.
     */
    File dirOf(String gameId) {
        return new File(new File(MelraTecApplication.getInstance().getFilesDir(), "games"), gameId);
    }

    /**
     * The game's directory path, or "" when the game has not been unpacked.
     */
    public String getGameDir(String gameId) {
        File dir = dirOf(gameId);
        return dir.isDirectory() ? dir.getPath() : "";
    }
}
