// Stand-in for FileDownloader 1.7's com.liulishuo.filedownloader.util.FileDownloadHelper: holds the application context that FileDownloader.setup gives it.
package com.liulishuo.filedownloader.util;

import android.content.Context;

public class FileDownloadHelper {
    private static Context appContext;

    public static void holdContext(Context context) {
        appContext = context;
    }

    public static Context getAppContext() {
        return appContext;
    }
}
