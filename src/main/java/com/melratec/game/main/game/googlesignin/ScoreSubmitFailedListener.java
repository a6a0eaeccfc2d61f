/*
 * Failure listener for a Google Play services task that only prints the exception's stack trace;
 * nothing else learns of the failure.
 */
package com.melratec.game.main.game.googlesignin;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public final class ScoreSubmitFailedListener implements OnFailureListener {
    final GoogleSignInHelper helper;

    public ScoreSubmitFailedListener(GoogleSignInHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onFailure(Exception e) {
        ThrowableExtension.printStackTrace(e);
    }
}
