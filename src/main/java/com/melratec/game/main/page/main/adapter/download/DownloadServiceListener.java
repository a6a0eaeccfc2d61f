package com.melratec.game.main.page.main.adapter.download;

import android.app.Activity;

import com.liulishuo.filedownloader.FileDownloadConnectListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.lang.ref.WeakReference;

/**
 * Listens to the download service connection for one MainActivity, held weakly.
 */
public final class DownloadServiceListener extends FileDownloadConnectListener {

    final WeakReference<Activity> activityRef;

    public DownloadServiceListener(DownloadHelper helper, WeakReference activityRef) {
        this.activityRef = activityRef;
    }

    @Override
    public void connected() {
    }

    /**
     * The service went away while the activity is still open: bind it again.
     */
    @Override
    public void disconnected() {
        Activity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            FileDownloader.getImpl().bindService();
        }
    }
}
