package com.melratec.game.main.game.googlesignin;

import com.google.android.gms.d.d_2;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public final class GoogleSignInHelper$2 implements d_2 {
    final GoogleSignInHelper val$helper;

    public GoogleSignInHelper$2(GoogleSignInHelper helper) {
        val$helper = helper;
    }

    /**
     * Failure listener that only prints the stack trace; the error goes no further.
     */
    @Override
    public final void a(Exception e) {
        ThrowableExtension.printStackTrace(e);
    }
}
