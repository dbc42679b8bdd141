// Stand-in for the in-house library com.caishi.astraealib (not served anywhere).
package com.caishi.astraealib.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Account values kept in the "account" SharedPreferences file; per-user counters are keyed by user id. */
public final class AccountUtils {

    private static final String FILE = "account";
    private static final String KEY_INITIALIZED = "initialized";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_GUEST_USER_ID = "guest_user_id";
    private static final String KEY_FANS_COUNT = "fans_count_";
    private static final String KEY_UNREAD_NOTICE_COUNT = "unread_notice_count";
    private static final String KEY_RANDOM_INTRO_SHOWN = "random_intro_shown";
    private static final String KEY_SHOW_CALL_FEE_TIP = "show_call_fee_tip";

    private AccountUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static boolean isInitialized(Context context) {
        return prefs(context).getBoolean(KEY_INITIALIZED, false);
    }

    public static void setInitialized(Context context, boolean initialized) {
        prefs(context).edit().putBoolean(KEY_INITIALIZED, initialized).apply();
    }

    /** Stores the current user id; null removes it. */
    public static void setUserId(Context context, String userId) {
        prefs(context).edit().putString(KEY_USER_ID, userId).apply();
    }

    /** Same as {@link #setUserId(Context, String)}. */
    public static void saveUserId(Context context, String userId) {
        setUserId(context, userId);
    }

    public static String getUserId(Context context, String defValue) {
        return prefs(context).getString(KEY_USER_ID, defValue);
    }

    public static void setGuestUserId(Context context, String userId) {
        prefs(context).edit().putString(KEY_GUEST_USER_ID, userId).apply();
    }

    /** Null when no guest account was registered. */
    public static String getGuestUserId(Context context) {
        return prefs(context).getString(KEY_GUEST_USER_ID, null);
    }

    /** The count of new fans not yet seen by this user. */
    public static int getFansCount(Context context, String userId) {
        return prefs(context).getInt(KEY_FANS_COUNT + userId, 0);
    }

    public static void setFansCount(Context context, String userId, int count) {
        prefs(context).edit().putInt(KEY_FANS_COUNT + userId, count).apply();
    }

    /** Same as {@link #setFansCount(Context, String, int)}. */
    public static void saveNewFansCount(Context context, String userId, int count) {
        setFansCount(context, userId, count);
    }

    /**
     * Makes this user's values current. Every getter reads SharedPreferences directly, so they
     * already are; nothing is cached here.
     */
    public static void refreshUserPrefs(Context context, String userId) {
    }

    public static int getUnreadNoticeCount(Context context) {
        return prefs(context).getInt(KEY_UNREAD_NOTICE_COUNT, 0);
    }

    public static void setUnreadNoticeCount(Context context, int count) {
        prefs(context).edit().putInt(KEY_UNREAD_NOTICE_COUNT, count).apply();
    }

    public static boolean isRandomIntroShown(Context context) {
        return prefs(context).getBoolean(KEY_RANDOM_INTRO_SHOWN, false);
    }

    public static void setRandomIntroShown(Context context, boolean shown) {
        prefs(context).edit().putBoolean(KEY_RANDOM_INTRO_SHOWN, shown).apply();
    }

    /** True until the tip has been turned off. */
    public static boolean shouldShowCallFeeTip(Context context) {
        return prefs(context).getBoolean(KEY_SHOW_CALL_FEE_TIP, true);
    }

    public static void setShowCallFeeTip(Context context, boolean show) {
        prefs(context).edit().putBoolean(KEY_SHOW_CALL_FEE_TIP, show).apply();
    }
}
