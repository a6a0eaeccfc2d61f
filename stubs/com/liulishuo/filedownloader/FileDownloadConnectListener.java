// Stand-in for FileDownloader 1.7's com.liulishuo.filedownloader.FileDownloadConnectListener: told when the download service connects and disconnects.
package com.liulishuo.filedownloader;

public abstract class FileDownloadConnectListener {
    public abstract void connected();

    public abstract void disconnected();
}
