// Stand-in for FileDownloader 1.7's com.liulishuo.filedownloader.FileDownloadListener: a download's callbacks, called on the main thread.
package com.liulishuo.filedownloader;

/**
 * Lacks FileDownloader's optional started, connected, blockComplete and retry callbacks; only
 * these six exist.
 */
public abstract class FileDownloadListener {
    public FileDownloadListener() {
    }

    protected abstract void pending(BaseDownloadTask task, int soFarBytes, int totalBytes);

    protected abstract void progress(BaseDownloadTask task, int soFarBytes, int totalBytes);

    protected abstract void completed(BaseDownloadTask task);

    protected abstract void paused(BaseDownloadTask task, int soFarBytes, int totalBytes);

    protected abstract void error(BaseDownloadTask task, Throwable e);

    protected abstract void warn(BaseDownloadTask task);
}
