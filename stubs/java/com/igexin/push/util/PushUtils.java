// Stand-in for the push SDK's internal utilities (the SDK is not served).
package com.igexin.push.util;

import com.igexin.push.config.PushConfig;

public final class PushUtils {
    private PushUtils() {
    }

    /** Whether the time falls in a silent period; the stand-in configures none. */
    public static boolean isBlockedTime(long time) {
        return false;
    }

    public static boolean isPollingEnabled() {
        return PushConfig.pollingEnabled;
    }
}
