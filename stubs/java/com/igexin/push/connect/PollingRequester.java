// Stand-in for the push SDK's internal poller (the SDK is not served).
package com.igexin.push.connect;

import com.igexin.sdk.PushManager;

public final class PollingRequester {
    private static final PollingRequester INSTANCE = new PollingRequester();

    private PollingRequester() {
    }

    public static PollingRequester getInstance() {
        return INSTANCE;
    }

    /** Fetches the messages queued for this client and hands them to the app's service. */
    public void requestPolling() {
        PushManager.getInstance().poll();
    }
}
