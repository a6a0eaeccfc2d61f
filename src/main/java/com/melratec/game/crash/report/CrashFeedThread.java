/*
 * Runs the reporter's upload of saved crash files on its own named thread, so the network calls
 * happen off the thread that starts it.
 */
package com.melratec.game.crash.report;

public final class CrashFeedThread extends Thread {
    private final CrashReporter reporter;

    public CrashFeedThread(CrashReporter reporter, String name) {
        super(name);
        this.reporter = reporter;
    }

    @Override
    public void run() {
        reporter.feedExceptionIfExists();
    }
}
