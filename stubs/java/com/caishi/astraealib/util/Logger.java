// Stand-in for the in-house library com.caishi.astraealib (not served anywhere).
package com.caishi.astraealib.util;

import android.util.Log;

/**
 * Logcat output gated by {@link #level}: the number of priorities let through, counted down from
 * ERROR. 0 (the default) logs nothing, 5 logs everything from VERBOSE up.
 */
public final class Logger {

    public static int level = 0;

    private Logger() {
    }

    /** True when messages of this android.util.Log priority are written. */
    public static boolean isLoggable(int priority) {
        return priority >= Log.ASSERT - level;
    }

    public static void log(String tag, String message) {
        if (isLoggable(Log.INFO)) {
            Log.i(tag, message);
        }
    }

    public static void log(Class<?> type, String message) {
        log(tag(type), message);
    }

    public static void debug(String tag, String message) {
        if (isLoggable(Log.DEBUG)) {
            Log.d(tag, message);
        }
    }

    public static void debug(Class<?> type, String message) {
        debug(tag(type), message);
    }

    public static void warn(Class<?> type, String message) {
        if (isLoggable(Log.WARN)) {
            Log.w(tag(type), message);
        }
    }

    /** The simple class name; anonymous classes have none, so they use the full name. */
    private static String tag(Class<?> type) {
        String name = type.getSimpleName();
        return name.isEmpty() ? type.getName() : name;
    }
}
