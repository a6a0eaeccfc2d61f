/*
 * Builds and shows the guide dialog when BeautyGuideCallback's delayed post fires on the Handler's
 * thread. It attaches this package's listener classes to a HomeAlertDialog, and each listener
 * holds this runnable to reach the context and Callback. The dialog is filled from the pair: first
 * becomes the title and second the avatar URL, and the content text gets a random number.
 */
package com.melratec.game.main.page.promote;

import android.support.v4.util.Pair;

import com.common.base.log.DebugLog;
import com.melratec.game.whitecells.R;

import java.util.Random;

final class GuideRunnable implements Runnable {
    final BeautyGuideCallback outer;
    final Pair<String, String> pair;

    GuideRunnable(BeautyGuideCallback outer, Pair<String, String> pair) {
        this.outer = outer;
        this.pair = pair;
    }

    @Override
    public final void run() {
        DebugLog.log();
        Random random = new Random(System.currentTimeMillis());
        // nextInt(55) yields 0 to 54, so clickTime ranges from 102 to 156. For example, 30 gives
        // 132, which is inserted into the formatted content string.
        final int clickTime = 102 + random.nextInt(55);
        final String content = outer.context.getResources().getString(R.string.pkg_clictest_guide1, String.valueOf(clickTime));

        HomeAlertDialog dialog = new HomeAlertDialog(outer.context)
                .setPlayClickListener(new GuideConfirmClickListener(this))
                .setCloseClickListener(new GuideLaterClickListener(this))
                .setOnCancelListener(new GuideCancelListener(this))
                .setOnDismissListener(new GuideDismissListener(this))
                .setOnKeyListener(new GuideKeyListener(this));
        // Assigned directly because there is no setter. HomeAlertDialog runs it with a null view
        // when the home key closes the dialog.
        dialog.cancelClickListener = new GuideBackClickListener(this);

        // The show listener is set before show so that it fires on this showing. setTitle and
        // setContent skip null, and setAvatarUrl skips an empty URL.
        dialog.setOnShowListener(new GuideShowListener(this, dialog))
                .setTitle(pair.first).setAvatarUrl(pair.second).setContent(content).show();

    }
}
