// Stand-in for the push SDK's internal state (the SDK is not served).
package com.igexin.push.core;

public final class PushState {
    /** Whether a long connection is open; the stand-in has none, so it polls. */
    public static volatile boolean isOnline;
    public static volatile boolean networkAvailable;
    public static volatile boolean sdkInitialized;
    public static volatile boolean pushEnabled;
    public static volatile long lastHeartbeatTime;
    public static volatile long reconnectDelay;

    private PushState() {
    }
}
