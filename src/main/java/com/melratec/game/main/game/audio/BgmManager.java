/*
 * Keeps one lazily created, looping player for the background track. resume creates the player if
 * needed and starts or continues it, and pause holds its position for the next resume.
 */
package com.melratec.game.main.game.audio;

import android.media.MediaPlayer;

import com.melratec.game.main.app.MelraTecApplication;
import com.melratec.game.whitecells.R;

/**
 * The app's looping background music: it plays while one of the app's screens is in front.
 */
public final class BgmManager {

    private MediaPlayer mediaPlayer;

    private BgmManager() {
    }

    public static BgmManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final BgmManager INSTANCE = new BgmManager();
    }

    public void resume() {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(MelraTecApplication.getInstance(), R.raw.game_bg_music);
            if (mediaPlayer == null) {
                // create returns null when the player cannot be built; the field stays null, so
                // the next resume tries again.
                return;
            }
            mediaPlayer.setLooping(true);
        }
        // The isPlaying check makes repeated resume calls harmless while the music is already
        // running.
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }
}
