package com.melratec.game.main.game.googlesignin;

import com.google.android.gms.d.e_2;

public final class GoogleSignInHelper$3 implements e_2 {
    final GoogleSignInHelper val$helper;

    public GoogleSignInHelper$3(GoogleSignInHelper helper) {
        val$helper = helper;
    }

    /**
     * Success listener that ignores its result.
     */
    @Override
    public final void a(Object result) {
    }
}
