// Stand-in for the in-house library com.caishi.astraealib (not served anywhere).
package com.caishi.astraealib.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Text for durations, clock times and post times. Every time is in milliseconds. */
public final class TimeFormatter {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private TimeFormatter() {
    }

    /** "mm:ss" clock text, "hh:mm:ss" from one hour up; e.g. 75000 gives "01:15". */
    public static String formatDuration(long ms) {
        return formatDuration(ms, false);
    }

    /** As {@link #formatDuration(long)}; with alwaysShowHours the hours show even when 0. */
    public static String formatDuration(long ms, boolean alwaysShowHours) {
        long seconds = Math.max(ms, 0) / 1000;
        long hours = seconds / 3600;
        long minutes = seconds / 60 % 60;
        long secs = seconds % 60;
        if (hours > 0 || alwaysShowHours) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    /** Player clock text; same as {@link #formatDuration(long)}. */
    public static String format(long ms) {
        return formatDuration(ms, false);
    }

    /** The time in the given SimpleDateFormat pattern, in the default locale and time zone. */
    public static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /** Same as {@link #format(long, String)}, with the time in seconds. */
    public static String formatDate(long seconds, String pattern) {
        return format(seconds * 1000, pattern);
    }

    /**
     * How long ago time was, seen at now: "just now", "5 min ago", "3 hours ago", "yesterday",
     * then the date ("MM-dd" this year, "yyyy-MM-dd" before).
     */
    public static String formatElapsed(long time, long now) {
        long elapsed = now - time;
        if (elapsed < MINUTE) {
            return "just now";
        }
        if (elapsed < HOUR) {
            return elapsed / MINUTE + " min ago";
        }
        if (elapsed < DAY) {
            long hours = elapsed / HOUR;
            return hours == 1 ? "1 hour ago" : hours + " hours ago";
        }
        if (elapsed < 2 * DAY) {
            return "yesterday";
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(now);
        return format(time, then.get(Calendar.YEAR) == current.get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd");
    }

    /** Same as {@link #formatElapsed(long, long)}. */
    public static String formatTimeline(long time, long now) {
        return formatElapsed(time, now);
    }

    /** Same as {@link #formatElapsed(long, long)}. */
    public static String formatRelative(long time, long now) {
        return formatElapsed(time, now);
    }
}
