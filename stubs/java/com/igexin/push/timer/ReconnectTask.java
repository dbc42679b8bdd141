// Stand-in for the push SDK's internal reconnect timer (the SDK is not served).
package com.igexin.push.timer;

import com.igexin.base.core.log.PushLogger;
import com.igexin.push.core.PushClientManager;
import com.igexin.push.core.PushState;

import java.util.concurrent.TimeUnit;

/** Tries to open the long connection again after PushState.reconnectDelay. */
public class ReconnectTask extends TimerTaskBase {
    private static final ReconnectTask INSTANCE = new ReconnectTask();

    private ReconnectTask() {
        super(0);
    }

    public static ReconnectTask getInstance() {
        return INSTANCE;
    }

    @Override
    protected void doTask() {
        PushLogger.log("reconnect");
        PushClientManager.getInstance().getConnection().connect();
    }

    @Override
    public int getTaskId() {
        return -2147483641;
    }

    public void scheduleNext() {
        schedule(PushState.reconnectDelay, TimeUnit.MILLISECONDS);
    }
}
