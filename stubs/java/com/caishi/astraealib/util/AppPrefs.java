// Stand-in for the in-house library com.caishi.astraealib (not served anywhere).
package com.caishi.astraealib.util;

import android.content.Context;
import android.content.SharedPreferences;

/** App and debug settings kept in the "app_prefs" SharedPreferences file. */
public final class AppPrefs {

    private static final String FILE = "app_prefs";
    private static final String KEY_DOMAIN_INDEX = "domain_index";
    private static final String KEY_LOCAL_IP = "local_ip";
    private static final String KEY_SUPER_USER = "super_user";
    private static final String KEY_LOGCAT = "logcat";
    private static final String KEY_DEBUG_UNLOCKED = "debug_unlocked";
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_LONGITUDE = "longitude";

    private AppPrefs() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** The index of the selected API host; 0 unless changed on the debug screen. */
    public static int getDomainIndex(Context context) {
        return prefs(context).getInt(KEY_DOMAIN_INDEX, 0);
    }

    public static void setDomainIndex(Context context, int index) {
        prefs(context).edit().putInt(KEY_DOMAIN_INDEX, index).apply();
    }

    /** Same as {@link #getDomainIndex(Context)}. */
    public static int getHostIndex(Context context) {
        return getDomainIndex(context);
    }

    public static void setLocalIp(Context context, String ip) {
        prefs(context).edit().putString(KEY_LOCAL_IP, ip).apply();
    }

    /** The host saved with {@link #setLocalIp(Context, String)}; null when none. */
    public static String getCustomHost(Context context) {
        return prefs(context).getString(KEY_LOCAL_IP, null);
    }

    public static boolean isSuperUser(Context context) {
        return prefs(context).getBoolean(KEY_SUPER_USER, false);
    }

    public static void setSuperUser(Context context, boolean superUser) {
        prefs(context).edit().putBoolean(KEY_SUPER_USER, superUser).apply();
    }

    /** Same as {@link #isSuperUser(Context)}: a super user may delete every comment. */
    public static boolean getSetting(Context context) {
        return isSuperUser(context);
    }

    public static boolean isLogcatEnabled(Context context) {
        return prefs(context).getBoolean(KEY_LOGCAT, false);
    }

    public static void setLogcatEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_LOGCAT, enabled).apply();
    }

    public static boolean isDebugUnlocked(Context context) {
        return prefs(context).getBoolean(KEY_DEBUG_UNLOCKED, false);
    }

    public static void setDebugUnlocked(Context context, boolean unlocked) {
        prefs(context).edit().putBoolean(KEY_DEBUG_UNLOCKED, unlocked).apply();
    }

    public static void saveLatitude(Context context, double latitude) {
        prefs(context).edit().putLong(KEY_LATITUDE, Double.doubleToRawLongBits(latitude)).apply();
    }

    public static void saveLongitude(Context context, double longitude) {
        prefs(context).edit().putLong(KEY_LONGITUDE, Double.doubleToRawLongBits(longitude)).apply();
    }
}
