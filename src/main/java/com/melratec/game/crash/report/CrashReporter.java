/*
 * Records uncaught exceptions as text files and later posts them to the game server. The
 * constructor installs the reporter as the default uncaught handler unless a reporter already
 * holds that role, and keeps the handler it found so it can call it after saving. Each crash is
 * written to disk before control passes to that earlier handler. feedExceptionIfExists posts each
 * saved file's text to BASE_URL + "crash" and deletes only the files the server accepted.
 */
package com.melratec.game.crash.report;

import android.content.Context;

import com.melratec.game.hack.crashanalysis.SMCustomException;
import com.melratec.game.main.data.GameAPI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Saves each uncaught exception to a file under files/crash, and uploads the saved files later.
 * A file is deleted only once the server has taken it.
 */
public final class CrashReporter implements Thread.UncaughtExceptionHandler {
    private static final String CRASH_PATH = "crash";
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");

    private final File crashDir;
    private final Thread.UncaughtExceptionHandler previous;

    public CrashReporter(Context context) {
        crashDir = new File(context.getFilesDir(), "crash");
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Only one reporter takes the handler; a later one hands exceptions straight on.
        previous = current;
        if (!(current instanceof CrashReporter)) {
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        // The file is written before the earlier handler runs, in case that handler ends the
        // process.
        saveCrash(new SMCustomException(e, "thread=" + thread.getName()));
        if (previous != null) {
            // Chaining keeps whatever the earlier handler does with the crash; with no earlier
            // handler, only the file is written.
            previous.uncaughtException(thread, e);
        }
    }

    public final File saveCrash(Throwable e) {
        crashDir.mkdirs();
        // Files are named crash_<millis>.txt from the wall clock, so listing the directory finds
        // every report saved so far.
        File file = new File(crashDir, "crash_" + System.currentTimeMillis() + ".txt");
        try (PrintStream out = new PrintStream(new FileOutputStream(file), true, "UTF-8")) {
            e.printStackTrace(out);
        } catch (IOException ignored) {
            // A file that cannot be opened gives null; uncaughtException ignores the result either
            // way.
            return null;
        }
        return file;
    }

    /**
     * Uploads every saved report; one that fails stays for the next run.
     */
    public final void feedExceptionIfExists() {
        File[] files = crashDir.listFiles();
        // listFiles gives null when the directory is missing or unreadable, for example before any
        // crash was saved.
        if (files == null) {
            return;
        }
        for (File file : files) {
            try {
                if (upload(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))) {
                    file.delete();
                }
            } catch (IOException e) {
                // A read or network failure leaves the file in place and moves on to the next one.
                e.printStackTrace();
            }
        }
    }

    private static boolean upload(String report) throws IOException {
        Request request = new Request.Builder()
                .url(GameAPI.BASE_URL + CRASH_PATH)
                .post(RequestBody.create(TEXT, report))
                .build();
        // Each upload builds a fresh OkHttpClient; only a 2xx status counts as accepted, and any
        // other status keeps the file.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.isSuccessful();
        }
    }
}
