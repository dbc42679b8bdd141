// Stand-in for the push SDK's internal connection manager (the SDK is not served).
package com.igexin.push.core;

import com.igexin.base.core.log.PushLogger;
import com.igexin.push.connect.PollingRequester;

/** The stand-in has no long connection to the push server: heartbeats and connects fetch the queue. */
public final class PushClientManager {
    private static final PushClientManager INSTANCE = new PushClientManager();
    private final Connection connection = new Connection();

    private PushClientManager() {
    }

    public static PushClientManager getInstance() {
        return INSTANCE;
    }

    public Connection getConnection() {
        return connection;
    }

    public static final class Connection {
        public void sendHeartbeat() {
            PollingRequester.getInstance().requestPolling();
        }

        /** No long connection can be opened; the state stays offline and polling goes on. */
        public void connect() {
            PushState.isOnline = false;
            PushLogger.log("no long connection: polling");
        }
    }
}
