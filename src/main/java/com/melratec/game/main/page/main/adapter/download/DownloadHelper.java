package com.melratec.game.main.page.main.adapter.download;

import com.liulishuo.filedownloader.FileDownloadConnectListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.melratec.game.main.app.MelraTecApplication;

/**
 * Shared access to the downloader: one-time set-up, task status, and the service-connection
 * listener of the current MainActivity.
 */
public final class DownloadHelper {

    private static final DownloadHelper INSTANCE = new DownloadHelper();
    private static boolean initialized;

    /**
     * Kept here so the next MainActivity can remove the listener an earlier one added.
     */
    public FileDownloadConnectListener connectionListener;

    private DownloadHelper() {
    }

    public static DownloadHelper getInstance() {
        return INSTANCE;
    }

    public static synchronized void init() {
        if (!initialized) {
            FileDownloader.setup(MelraTecApplication.getInstance());
            initialized = true;
        }
    }

    /**
     * The downloader's status of the task; -3 is completed.
     */
    public static int getStatus(int downloadId, String path) {
        return FileDownloader.getImpl().getStatus(downloadId, path);
    }
}
