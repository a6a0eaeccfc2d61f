// Stand-in for FileDownloader 1.7's com.liulishuo.filedownloader.model.FileDownloadStatus: the status codes of a download.
package com.liulishuo.filedownloader.model;

public class FileDownloadStatus {
    public static final byte pending = 1;
    public static final byte started = 6;
    public static final byte connected = 2;
    public static final byte progress = 3;
    public static final byte completed = -3;
    public static final byte error = -1;
    public static final byte INVALID_STATUS = 0;
}
