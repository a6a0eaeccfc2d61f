/*
 * An OnSuccessListener that keeps a reference to its GoogleSignInHelper and does nothing with the
 * task's result when it succeeds.
 */
package com.melratec.game.main.game.googlesignin;

import com.google.android.gms.tasks.OnSuccessListener;

public final class ScoreSubmittedListener implements OnSuccessListener<Object> {
    final GoogleSignInHelper helper;

    public ScoreSubmittedListener(GoogleSignInHelper helper) {
        this.helper = helper;
    }

    /**
     * Success listener that ignores its result.
     */
    @Override
    public final void onSuccess(Object result) {
    }
}
