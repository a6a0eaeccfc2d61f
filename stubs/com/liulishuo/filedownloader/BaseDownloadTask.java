// Stand-in for FileDownloader 1.7's com.liulishuo.filedownloader.BaseDownloadTask: one download of a URL to a file path.
package com.liulishuo.filedownloader;

public interface BaseDownloadTask {
    BaseDownloadTask setPath(String path);

    BaseDownloadTask setCallbackProgressTimes(int callbackProgressCount);

    BaseDownloadTask setListener(FileDownloadListener listener);

    int start();
}
