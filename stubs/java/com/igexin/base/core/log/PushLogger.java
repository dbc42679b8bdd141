// Stand-in for the push SDK's internal logger (the SDK is not served).
package com.igexin.base.core.log;

import android.util.Log;

public final class PushLogger {
    private PushLogger() {
    }

    public static void log(String message) {
        Log.d("PushSdk", message);
    }
}
