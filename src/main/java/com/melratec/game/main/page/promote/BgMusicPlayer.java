/*
 * Pauses and resumes a MediaPlayer. The paused flag records that this class stopped playback, so
 * resume restarts only what pause stopped, and never a player that was idle.
 */
package com.melratec.game.main.page.promote;

import android.media.MediaPlayer;

public final class BgMusicPlayer {

    MediaPlayer mediaPlayer;

    boolean paused = false;

    public final void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            paused = true;
        }
    }

    public final void resume() {
        if (paused) {
            if (mediaPlayer != null) {
                paused = false;
                mediaPlayer.start();
            }
        }
    }
}
