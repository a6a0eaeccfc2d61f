// Stand-in for FileDownloader 1.7's com.liulishuo.filedownloader.DownloadTask: downloads its URL with OkHttp on a network thread into <path>.temp, renames it to the path, and calls its listener on the main thread.
package com.liulishuo.filedownloader;

import android.os.Handler;
import android.os.Looper;

import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Unlike FileDownloader, which runs downloads in its download service, this stub downloads inside
 * the app process and always writes <path>.temp from the first byte.
 */
final class DownloadTask implements BaseDownloadTask, Runnable {
    private final String url;
    private String path;
    private FileDownloadListener listener;
    private int callbackProgressTimes = 100;
    private volatile byte status = FileDownloadStatus.INVALID_STATUS;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    DownloadTask(String url) {
        this.url = url;
    }

    @Override
    public BaseDownloadTask setPath(String path) {
        this.path = path;
        return this;
    }

    @Override
    public BaseDownloadTask setCallbackProgressTimes(int callbackProgressCount) {
        this.callbackProgressTimes = callbackProgressCount;
        return this;
    }

    @Override
    public BaseDownloadTask setListener(FileDownloadListener listener) {
        this.listener = listener;
        return this;
    }

    int getId() {
        return FileDownloadUtils.generateId(url, path);
    }

    byte getStatus() {
        return status;
    }

    @Override
    public int start() {
        final int id = getId();
        FileDownloader downloader = FileDownloader.getImpl();
        if (downloader.runningTasks.containsKey(id)) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.warn(DownloadTask.this);
                }
            });
            return id;
        }
        if (new File(path).exists()) {
            status = FileDownloadStatus.completed;
            post(new Runnable() {
                @Override
                public void run() {
                    listener.completed(DownloadTask.this);
                }
            });
            return id;
        }
        status = FileDownloadStatus.pending;
        downloader.runningTasks.put(id, this);
        post(new Runnable() {
            @Override
            public void run() {
                // Always reports 0 of 0 bytes to pending, whatever is already on disk.
                listener.pending(DownloadTask.this, 0, 0);
            }
        });
        FileDownloader.NETWORK_EXECUTOR.execute(this);
        return id;
    }

    @Override
    public void run() {
        File target = new File(path);
        File temp = new File(FileDownloadUtils.getTempPath(path));
        try {
            // Status moves through started and connected with no listener callback;
            // FileDownloader's listener gets started and connected calls, which this stub's
            // listener type does not have.
            status = FileDownloadStatus.started;
            Request request = new Request.Builder().url(url).build();
            // The request carries no Range header, so a partial temp file left by an earlier
            // attempt is overwritten rather than resumed as FileDownloader would.
            try (Response response = FileDownloader.CLIENT.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("response code error: " + response.code() + " for " + url);
                }
                ResponseBody body = response.body();
                final long total = body.contentLength();
                status = FileDownloadStatus.connected;
                File parent = target.getParentFile();
                if (parent != null && !parent.exists() && !parent.mkdirs()) {
                    throw new IOException("create parent directory failed " + parent);
                }
                long callbackMinIntervalBytes = callbackProgressTimes <= 0 ? -1
                        : total > 0 ? Math.max(1, total / callbackProgressTimes) : 0;
                long soFar = 0;
                long lastCallbackBytes = 0;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        soFar += read;
                        status = FileDownloadStatus.progress;
                        if (callbackMinIntervalBytes >= 0 && soFar - lastCallbackBytes >= callbackMinIntervalBytes) {
                            lastCallbackBytes = soFar;
                            final int soFarBytes = (int) soFar;
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.progress(DownloadTask.this, soFarBytes, (int) total);
                                }
                            });
                        }
                    }
                }
            }
            if (target.exists() && !target.delete()) {
                throw new IOException("delete the old file failed " + target);
            }
            if (!temp.renameTo(target)) {
                throw new IOException("rename " + temp + " to " + target + " failed");
            }
            status = FileDownloadStatus.completed;
            FileDownloader.getImpl().runningTasks.remove(getId());
            post(new Runnable() {
                @Override
                public void run() {
                    listener.completed(DownloadTask.this);
                }
            });
        } catch (final IOException | RuntimeException e) {
            temp.delete();
            status = FileDownloadStatus.error;
            FileDownloader.getImpl().runningTasks.remove(getId());
            post(new Runnable() {
                @Override
                public void run() {
                    listener.error(DownloadTask.this, e);
                }
            });
        }
    }

    private void post(Runnable callback) {
        if (listener != null) {
            mainHandler.post(callback);
        }
    }
}
