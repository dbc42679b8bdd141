/*
 * Process-wide values kept in public static fields, readable and writable from anywhere; several
 * start with preset defaults.
 */
package com.syronix.india.common;

import com.syronix.india.model.entity.NoticeInfo;

public class GlobalState {
    public static String sessionKey;

    public static NoticeInfo noticeInfo;

    public static float scaleFactor = 1.1F;
    public static int batchSize = 12;
    public static boolean autoRefresh = true;
    public static double latitude;
    public static double longitude;
    /**
     * Only this field is volatile, so its writes become visible across threads; the other fields
     * carry no such guarantee.
     */
    public static volatile int counter;
    public static boolean pendingUpdate = false;
    public static boolean forceLogout = false;
    public static String flagText = "false";
    public static boolean loggedOutByPasswordChange = false;
    public static String cachedName;

    public static boolean locationReady;
}
