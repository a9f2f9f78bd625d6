/*
 * Wraps android.util.Log under one tag. Each level method turns its argument into text, using the
 * full stack trace when it is a Throwable. It splits the text into chunks of at most 2000
 * characters and logs every chunk, prefixed with the caller's class, method and line. Nothing is
 * written unless the static log flag is true and the argument is non-null.
 */
package cn.calrivel.app.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LogUtils {
    private static boolean log;
    private static String TAG = "Brarelio";
    private static int LOG_MAXLENGTH = 2000;

    /**
     * Cuts msg into consecutive LOG_MAXLENGTH slices: 4500 characters give 0-2000, 2000-4000 and
     * 4000-4500. A text of exactly 2000 characters stays whole, and an empty one gives a single
     * empty chunk. The loop stops at 100 chunks, so text past 200000 characters is not logged.
     */
    private static List<String> handleMsg(String msg) {
        List<String> lst = new ArrayList<>();
        int strLength = msg.length();
        int start = 0;
        int end = LOG_MAXLENGTH;
        for (int i = 0; i < 100; i++) {
            if (strLength > end) {
                lst.add(msg.substring(start, end));
                start = end;
                end = end + LOG_MAXLENGTH;
            } else {
                lst.add(msg.substring(start, strLength));
                break;
            }
        }
        return lst;
    }

    /**
     * Throws even when reached through reflection, which keeps the class static-only.
     */
    private LogUtils() {
        throw new RuntimeException("LogUtils cannot instance");
    }

    public static void v(Object msg) {
        if (!log || msg == null) return;
        String msgStr = msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg)
                : msg.toString();
        for (String log : handleMsg(msgStr)) {
            Log.v(TAG, getLogTitle() + log);
        }
    }

    public static void d(Object msg) {
        if (!log || msg == null) return;
        String msgStr = msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg)
                : msg.toString();
        for (String log : handleMsg(msgStr)) {
            Log.d(TAG, getLogTitle() + log);
        }
    }

    public static void i(Object msg) {
        if (!log || msg == null) return;
        String msgStr = msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg)
                : msg.toString();
        for (String log : handleMsg(msgStr)) {
            Log.i(TAG, getLogTitle() + log);
        }
    }

    public static void w(Object msg) {
        if (!log || msg == null) return;
        String msgStr = msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg)
                : msg.toString();
        for (String log : handleMsg(msgStr)) {
            Log.w(TAG, getLogTitle() + log);
        }
    }

    public static void e(Object msg) {
        if (!log || msg == null) return;
        String msgStr = msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg)
                : msg.toString();
        for (String log : handleMsg(msgStr)) {
            Log.e(TAG, getLogTitle() + log);
        }
    }

    private static String getLogTitle() {
        // Index 4 skips the stack-trace frames, getLogTitle and the level method, and lands on the
        // code that called v, d, i, w or e. This holds only while a level method calls this
        // directly. The package is stripped, giving titles like MainActivity.onCreate(42): .
        StackTraceElement stackTrace = Thread.currentThread().getStackTrace()[4];
        String fileName = stackTrace.getClassName();
        int pos = fileName.lastIndexOf('.');
        if (pos != -1) {
            fileName = fileName.substring(pos + 1);
        }
        return fileName + "." + stackTrace.getMethodName() + "(" + stackTrace.getLineNumber() +
                "): ";
    }
}
