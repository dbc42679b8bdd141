// Stand-in for the in-house library com.caishi.astraealib (not served anywhere).
package com.caishi.astraealib.util;

import java.util.Calendar;

/** Star signs of birthdays, masked phone numbers and the password rule. */
public final class DateUtils {

    /** Sign names, starting with Capricorn (from December 22). */
    private static final String[] SIGNS = {
            "Capricorn", "Aquarius", "Pisces", "Aries", "Taurus", "Gemini",
            "Cancer", "Leo", "Virgo", "Libra", "Scorpio", "Sagittarius"};
    /** The day of each month on which the next sign begins (January: Aquarius from the 20th). */
    private static final int[] SIGN_START_DAY = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    private DateUtils() {
    }

    /** The star sign of a date, e.g. "Leo" for August 1. */
    public static String getConstellation(Calendar date) {
        int month = date.get(Calendar.MONTH);
        int day = date.get(Calendar.DAY_OF_MONTH);
        int sign = day >= SIGN_START_DAY[month] ? month + 1 : month;
        return SIGNS[sign % SIGNS.length];
    }

    /** The star sign of a time in milliseconds. */
    public static String getConstellation(long time) {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(time);
        return getConstellation(date);
    }

    /** Same as {@link #getConstellation(Calendar)}. */
    public static String formatCalendar(Calendar date) {
        return getConstellation(date);
    }

    /** Same as {@link #getConstellation(Calendar)}. */
    public static String formatDate(Calendar date) {
        return getConstellation(date);
    }

    /** The number with all but the first 3 and last 4 digits hidden: "9876543210" gives "987***3210". */
    public static CharSequence formatMobile(String mobile) {
        if (mobile == null) {
            return "";
        }
        if (mobile.length() <= 7) {
            return mobile;
        }
        StringBuilder masked = new StringBuilder(mobile.substring(0, 3));
        for (int i = 3; i < mobile.length() - 4; i++) {
            masked.append('*');
        }
        return masked.append(mobile.substring(mobile.length() - 4));
    }

    /** 6 to 16 characters, none of them whitespace. */
    public static boolean isValidPassword(String password) {
        return password != null && password.matches("\\S{6,16}");
    }
}
