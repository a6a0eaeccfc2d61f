/*
 * Finds the current process's name by matching its pid among the running app processes, and falls
 * back to the package name. Comparing that name with the package name, bare or with ":game"
 * appended, tells the main process from the game process.
 */
package com.melratec.game.main.app;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * Tells the main process from the game process (":game") by the running process name.
 */
public final class ProcessUtil {

    public static final String GAME_PROCESS_SUFFIX = ":game";

    private ProcessUtil() {
    }

    public static String getProcessName() {
        Context context = MelraTecApplication.getContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        }
        // Reached when the service or the list is unavailable or no entry matches, so an
        // unidentified process counts as the main process.
        return context.getPackageName();
    }

    public static boolean isMainProcess() {
        return MelraTecApplication.getContext().getPackageName().equals(getProcessName());
    }

    public static boolean isGameProcess() {
        return (MelraTecApplication.getContext().getPackageName() + GAME_PROCESS_SUFFIX).equals(getProcessName());
    }
}
