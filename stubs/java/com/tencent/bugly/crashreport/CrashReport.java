// Stand-in for the Tencent Bugly crash reporter (com.tencent.bugly.crashreport.CrashReport):
// nothing is uploaded, every call is only logged.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    private static final String TAG = "CrashReport";

    private CrashReport() {
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        Log.d(TAG, "initCrashReport " + appId);
    }

    public static void setUserId(String userId) {
        Log.d(TAG, "setUserId " + userId);
    }

    public static void postCatchedException(Throwable throwable) {
        Log.w(TAG, "postCatchedException", throwable);
    }
}
