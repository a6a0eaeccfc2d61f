/*
 * Turns a downloaded zip into an unpacked game directory. prepareGame runs unpack on an RxJava io
 * thread and delivers the directory or the error on the main thread, and needsDownload tells
 * callers whether a Cocos game has neither an unpacked directory nor a downloaded file. unpack
 * extracts into a sibling directory ending in .tmp and renames it to the game directory only at
 * the end, so the game directory appears only after extraction completes.
 */
package com.melratec.game.main.game.resmanager;

import android.text.TextUtils;

import com.melratec.game.main.page.main.adapter.bean.GameBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Unpacks a downloaded game package into the directory GameDirResolver gives for the game.
 */
public class GameResourceManager {

    private final GameDirResolver dirResolver = new GameDirResolver();

    private GameResourceManager() {
    }

    public static GameResourceManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final GameResourceManager INSTANCE = new GameResourceManager();
    }

    /**
     * True when a Cocos game is neither unpacked nor downloaded; an H5 game needs no package.
     */
    public static boolean needsDownload(GameBean game) {
        // The unpacked check comes first, so a game whose directory exists needs no download even
        // after its zip is gone.
        if (game.isH5InstantGame() || !TextUtils.isEmpty(getInstance().dirResolver.getGameDir(String.valueOf(game.getGameid())))) {
            return false;
        }
        String path = game.getDownloadPath();
        return TextUtils.isEmpty(path) || !new File(path).isFile();
    }

    public void preload(GameBean game, Consumer<File> onReady, Consumer<Throwable> onError) {
        prepareGame(game, onReady, onError);
    }

    /**
     * Unpacks on an io thread unless the game is already unpacked; the game directory or the error
     * arrives on the main thread.
     */
    public void prepareGame(final GameBean game, Consumer<File> onReady, Consumer<Throwable> onError) {
        Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                return unpack(game);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onReady, onError);
    }

    private File unpack(GameBean game) throws IOException {
        File dir = dirResolver.dirOf(String.valueOf(game.getGameid()));
        // An existing directory ends the work here, so repeated prepareGame calls for an unpacked
        // game do not touch the zip.
        if (dir.isDirectory()) {
            return dir;
        }
        File zip = new File(game.getDownloadPath());
        File tmp = new File(dir.getPath() + ".tmp");
        // Clears whatever an earlier interrupted unpack left, so stale files cannot mix into the
        // new copy.
        deleteRecursively(tmp);
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            // Each entry must resolve under the temp directory; a name such as ../x canonicalizes
            // outside it and aborts the unpack with an IOException.
            String root = tmp.getCanonicalPath() + File.separator;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(tmp, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("bad entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    // Parent directories are made for file entries too, because a zip may list a
                    // file without, or before, an entry for its directory.
                    out.getParentFile().mkdirs();
                    copy(in, out);
                }
            }
        }
        // An empty zip creates no temp directory and so also fails here; if an exception left the
        // loop instead, the temp directory stays until the next unpack clears it.
        if (!tmp.isDirectory() || !tmp.renameTo(dir)) {
            deleteRecursively(tmp);
            throw new IOException("cannot unpack " + zip);
        }
        return dir;
    }

    private static void copy(InputStream in, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // Reading from the ZipInputStream ends at the end of the current entry, so each call
            // copies one entry only.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    private static void deleteRecursively(File file) {
        // listFiles gives null for a plain file or a missing path, which ends the recursion;
        // deleting a missing path does nothing.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
