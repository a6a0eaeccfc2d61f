// Stand-in for the maker's common debug-log library: static hooks over android.util.Log, gated by BuildFlags.logEnabled.
package com.common.base.log;

import android.util.Log;

import app.build.config.BuildFlags;

public final class DebugLog {
    private static final String TAG = "DebugLog";

    private DebugLog() {
    }

    public static boolean isDebug() {
        return BuildFlags.logEnabled;
    }

    public static boolean isEnabled() {
        return BuildFlags.logEnabled;
    }

    public static void log(String tag, String msg) {
        if (isEnabled()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    private static void hook(int priority, String name) {
        if (isEnabled()) {
            Log.println(priority, TAG, name);
        }
    }

    public static void debug() {
        hook(Log.DEBUG, "debug");
    }

    public static void verbose() {
        hook(Log.VERBOSE, "verbose");
    }

    public static void info() {
        hook(Log.INFO, "info");
    }

    public static void logInfo() {
        hook(Log.INFO, "logInfo");
    }

    public static void error() {
        hook(Log.ERROR, "error");
    }

    public static void e() {
        hook(Log.ERROR, "e");
    }

    public static void logError() {
        hook(Log.ERROR, "logError");
    }

    public static void traceError() {
        hook(Log.ERROR, "traceError");
    }

    public static void log() {
        hook(Log.DEBUG, "log");
    }

    public static void logTrace() {
        hook(Log.VERBOSE, "logTrace");
    }

    public static void trace() {
        hook(Log.VERBOSE, "trace");
    }

    public static void logCheck() {
        hook(Log.DEBUG, "logCheck");
    }

    public static void logConnected() {
        hook(Log.DEBUG, "logConnected");
    }

    public static void logBindStart() {
        hook(Log.DEBUG, "logBindStart");
    }

    public static void flush() {
        hook(Log.DEBUG, "flush");
    }
}
