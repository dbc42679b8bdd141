// Stand-in for the push SDK's internal configuration (the SDK is not served).
package com.igexin.push.config;

public final class PushConfig {
    /** Between two polls of the queued messages while offline. */
    public static long pollingInterval = 3000;
    public static boolean pollingEnabled = true;

    private PushConfig() {
    }
}
