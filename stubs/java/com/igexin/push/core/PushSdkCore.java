// Stand-in for the push SDK's internal core (the SDK is not served).
package com.igexin.push.core;

public final class PushSdkCore {
    private static final PushSdkCore INSTANCE = new PushSdkCore();

    private PushSdkCore() {
    }

    public static PushSdkCore getInstance() {
        return INSTANCE;
    }

    /** Between two heartbeats of the long connection. */
    public long getHeartbeatInterval() {
        return 240_000;
    }
}
