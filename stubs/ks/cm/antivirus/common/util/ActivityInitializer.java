// Stand-in for the maker's common library: set-up shared by every screen.
package ks.cm.antivirus.common.util;

import android.app.Activity;
import android.media.AudioManager;

public final class ActivityInitializer {

    private ActivityInitializer() {
    }

    /**
     * The volume keys control game sound rather than the ringer.
     */
    public static void init(Activity activity) {
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }
}
