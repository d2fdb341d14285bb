/*
 * Static logging helpers over android.util.Log: the debug, verbose and info methods have empty
 * bodies and produce no output, while warn and error forward to Log.w and Log.e. logErrorFormat
 * builds its text with formatMessage, which expands String[] arguments and prefixes the calling
 * thread's id.
 */
package com.baidu.smartcalendar.utils;

import android.util.Log;

public class LogUtil {
    public static void logDebug(String tag, String msg) {
    }

    public static void logVerbose(String tag, String msg) {
    }

    public static void logInfo(String tag, String msg) {
    }

    public static void logWarn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logErrorFormat(String tag, String format,
            Object... args) {
        Log.e(tag, formatMessage(format, args));
    }

    /**
     * String[] arguments are replaced inside the passed array before String.format so they print
     * as "[a, b]" instead of an array identity; e.g. format "%s" with {"a","b"} on thread 12
     * yields "[12] [a, b]". A format that does not match its arguments makes String.format throw.
     */
    private static String formatMessage(String format, Object... objects) {
        for (int i = 0; i < objects.length; i++) {
            if (objects[i] instanceof String[]) {
                objects[i] = arrayToString((String[]) objects[i]);
            }
        }
        String result = String.format(format, objects);
        long id = Thread.currentThread().getId();
        StringBuilder sb = new StringBuilder();
        sb.append("[").append(id).append("]").append(" ");
        sb.append(result);
        return sb.toString();
    }

    /**
     * Empty arrays give "[]"; otherwise elements are joined with ", " and the last one is appended
     * separately so no trailing separator appears.
     */
    private static String arrayToString(String[] array) {
        String result = "[]";
        if (array.length != 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            int lastidx = array.length - 1;
            for (int i = 0; i < lastidx; i++) {
                sb.append(array[i]).append(", ");
            }
            sb.append(array[lastidx]).append("]");
            result = sb.toString();
        }
        return result;
    }
}
