// Stand-in for the push SDK's internal service manager (the SDK is not served).
package com.igexin.push.core.action;

import com.igexin.push.core.PushState;
import com.igexin.sdk.PushManager;

public final class PushServiceManager {
    private static final PushServiceManager INSTANCE = new PushServiceManager();

    private PushServiceManager() {
    }

    public static PushServiceManager getInstance() {
        return INSTANCE;
    }

    /** Refreshes the network state the timers check. */
    public void beforeHeartbeat() {
        PushState.networkAvailable = PushManager.getInstance().isNetworkAvailable();
    }
}
