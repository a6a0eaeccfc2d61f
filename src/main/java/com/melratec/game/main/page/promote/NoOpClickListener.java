package com.melratec.game.main.page.promote;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    final PromoteUtils.Callback callback;

    public NoOpClickListener(PromoteUtils.Callback callback) {
        this.callback = callback;
    }

    /**
     * Does nothing on click. The stored callback is not called.
     */
    @Override
    public final void onClick(View v) {
    }
}
