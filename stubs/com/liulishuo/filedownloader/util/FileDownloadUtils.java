// Stand-in for FileDownloader 1.7's com.liulishuo.filedownloader.util.FileDownloadUtils: download ids and default save paths, both from MD5 hashes.
package com.liulishuo.filedownloader.util;

import android.content.Context;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class FileDownloadUtils {
    public static int generateId(String url, String path) {
        return md5(formatString("%sp%s", url, path)).hashCode();
    }

    private static String getDefaultSaveRootPath() {
        Context context = FileDownloadHelper.getAppContext();
        if (context.getExternalCacheDir() == null) {
            return context.getCacheDir().getAbsolutePath();
        }
        return context.getExternalCacheDir().getAbsolutePath();
    }

    public static String getDefaultSaveFilePath(String url) {
        return generateFilePath(getDefaultSaveRootPath(), generateFileName(url));
    }

    private static String generateFileName(String url) {
        return md5(url);
    }

    private static String generateFilePath(String directory, String filename) {
        if (filename == null) {
            throw new IllegalStateException("can't generate real path, the file name is null");
        }
        if (directory == null) {
            throw new IllegalStateException("can't generate real path, the directory is null");
        }
        return formatString("%s%s%s", directory, File.separator, filename);
    }

    public static String getTempPath(String targetPath) {
        return formatString("%s.temp", targetPath);
    }

    private static String md5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            if ((b & 0xFF) < 0x10) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    private static String formatString(String msg, Object... args) {
        return String.format(Locale.ENGLISH, msg, args);
    }
}
