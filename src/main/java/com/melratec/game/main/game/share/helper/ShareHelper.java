package com.melratec.game.main.game.share.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.melratec.game.main.game.bean.ShareInfoBean;

import java.lang.ref.WeakReference;

/**
 * Shows the share panel of a web game over the game's activity; one helper serves one game.
 */
public final class ShareHelper {
    final WeakReference<Activity> activityRef;
    public ShareInfoBean shareInfo;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public View shareView;

    public ShareHelper(WeakReference<Activity> activityRef, ShareInfoBean shareInfo) {
        this.activityRef = activityRef;
        this.shareInfo = shareInfo;
    }

    /**
     * Drops pending shows and takes the panel off the activity.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        if (shareView != null && shareView.getParent() instanceof ViewGroup) {
            ((ViewGroup) shareView.getParent()).removeView(shareView);
        }
    }
}
