/*
 * Finds the name of the current process and caches it in a static field. It first reads the
 * kernel's /proc/<pid>/cmdline entry. Only if that gives nothing and an app context exists does it
 * scan ActivityManager's running app processes for this pid. A null or empty result is not kept as
 * final, so the next call tries again.
 */
package com.taobao.monitor.process;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.taobao.monitor.AppMonitorContext;

import java.io.FileInputStream;
import java.util.List;

/**
 * 获取进程名
 */
public final class ProcessNames {
    /**
     * Cache shared by both lookups; null or empty means the name is not yet known.
     */
    private static String processName;

    public static String getProcessName() {
        Context context = AppMonitorContext.getInstance().context();

        if (TextUtils.isEmpty(processName)) {
            String name = readProcessCmdline();
            if (TextUtils.isEmpty(name) && context != null) {
                name = findRunningProcessName(context);
            }
            processName = name;
        }
        return processName;
    }


    private static String readProcessCmdline() {
        String name = null;
        int processId = android.os.Process.myPid();
        String cmdline = "/proc/" + processId + "/cmdline";
        FileInputStream in = null;
        // The entry is read in a single call of up to 1024 bytes, so a longer command line is cut
        // at that size.
        byte[] buffer = new byte[1024];

        int length = 0;
        try {
            in = new FileInputStream(cmdline);
            // If open or read fails, length stays 0, and a read of an empty file returns -1; both
            // skip the decode below and return null.
            length = in.read(buffer);
        } catch (Exception e) {
            // ignore
        } finally {
            if (in != null){
                try {
                    in.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }

        if (length > 0){
            // The entry ends in a NUL byte, and trim strips characters up to U+0020 from both
            // ends, which removes it.
            name = new String(buffer, 0, length).trim();
        }
        return name;
    }


    private static String findRunningProcessName(Context context) {
        if (context == null){
            return null;
        }
        if (processName != null) {
            return processName;
        }

        String name = null;
        int processId = android.os.Process.myPid();

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null){
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> procList = activityManager
                .getRunningAppProcesses();
        if (procList == null){
            return null;
        }

        for (ActivityManager.RunningAppProcessInfo process : procList) {
            // The first non-null entry whose pid matches this process is used.
            if (process != null && process.pid == processId) {
                name = process.processName;
                break;
            }
        }

        // The cache is written even when nothing matched, which leaves it null.
        processName = name;
        return processName;
    }

}
