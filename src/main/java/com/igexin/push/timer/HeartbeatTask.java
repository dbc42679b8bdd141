/*
 * Repeating timer that sends the push heartbeat. Each run notifies PushServiceManager and stamps
 * PushState.lastHeartbeatTime. It then sends a heartbeat over the client connection when online,
 * or only re-arms itself when offline. Delays come from the SDK core's heartbeat interval, which
 * is read at construction and again on each scheduleNext call.
 */
package com.igexin.push.timer;

import com.igexin.base.core.log.PushLogger;
import com.igexin.push.core.PushClientManager;
import com.igexin.push.core.PushSdkCore;
import com.igexin.push.core.PushState;
import com.igexin.push.core.action.PushServiceManager;

import java.util.concurrent.TimeUnit;

public class HeartbeatTask extends TimerTaskBase {
    private static HeartbeatTask instance;

    @Override
    protected void doTask() {
        PushServiceManager.getInstance().beforeHeartbeat();
        PushState.lastHeartbeatTime = System.currentTimeMillis();
        if (PushState.isOnline) {
            PushLogger.log("heartbeatReq");
            PushClientManager.getInstance().getConnection().sendHeartbeat();
        } else {
            PushLogger.log("HeartBeatTimerTask doTaskMethod isOnline = false, refresh wait time !!!!!!");
            // Only the offline branch re-arms the timer here; the online branch returns right
            // after sending.
            scheduleNext();
        }
    }

    @Override
    public final int getTaskId() {
        return -2147483642;
    }

    public static HeartbeatTask getInstance() {
        if (instance == null) {
            instance = new HeartbeatTask();
        }
        return instance;
    }

    public void onReset() {
    }

    public HeartbeatTask() {
        super(PushSdkCore.getInstance().getHeartbeatInterval());
        this.repeating = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Skipped once cancelled, so starting a cancelled task does not arm it.
        if (!this.cancelled) {
            scheduleNext();
        }
    }

    @Override
    public void onStop() {
    }

    public void scheduleNext() {
        schedule(PushSdkCore.getInstance().getHeartbeatInterval(), TimeUnit.MILLISECONDS);
    }
}
