// Stand-in for FileDownloader 1.7's com.liulishuo.filedownloader.FileDownloader: creates download tasks, answers a download's status and keeps the service-connection listeners; the downloads run in this process.
package com.liulishuo.filedownloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import okhttp3.OkHttpClient;

public class FileDownloader {
    private static final FileDownloader INSTANCE = new FileDownloader();

    static final OkHttpClient CLIENT = new OkHttpClient();
    static final ExecutorService NETWORK_EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "FileDownloader-Network");
            thread.setDaemon(true);
            return thread;
        }
    });

    final Map<Integer, DownloadTask> runningTasks = new ConcurrentHashMap<>();
    private final List<FileDownloadConnectListener> connectListeners = new ArrayList<>();
    private volatile boolean serviceConnected;

    public static void setup(Context context) {
        FileDownloadHelper.holdContext(context.getApplicationContext());
    }

    public static FileDownloader getImpl() {
        return INSTANCE;
    }

    public BaseDownloadTask create(String url) {
        return new DownloadTask(url);
    }

    public byte getStatus(int id, String path) {
        DownloadTask task = runningTasks.get(id);
        if (task != null) {
            return task.getStatus();
        }
        if (path != null && new File(path).exists()) {
            return FileDownloadStatus.completed;
        }
        return FileDownloadStatus.INVALID_STATUS;
    }

    public boolean isServiceConnected() {
        return serviceConnected;
    }

    /**
     * Unlike FileDownloader, no service is bound: this only sets a flag and tells the listeners
     * registered so far, on the main thread, and a second call does nothing.
     */
    public void bindService() {
        if (serviceConnected) {
            return;
        }
        serviceConnected = true;
        final List<FileDownloadConnectListener> listeners;
        synchronized (connectListeners) {
            listeners = new ArrayList<>(connectListeners);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (FileDownloadConnectListener listener : listeners) {
                    listener.connected();
                }
            }
        });
    }

    public void addServiceConnectListener(FileDownloadConnectListener listener) {
        synchronized (connectListeners) {
            if (!connectListeners.contains(listener)) {
                connectListeners.add(listener);
            }
        }
    }

    /**
     * Nothing in this stub ever calls disconnected on a listener, since no service is ever
     * unbound.
     */
    public void removeServiceConnectListener(FileDownloadConnectListener listener) {
        synchronized (connectListeners) {
            connectListeners.remove(listener);
        }
    }
}
