/*
 * Repeating timer that polls while the persistent connection is down. It starts on a 604800000 ms
 * (seven-day) delay. The first scheduleNext call registers it once with TaskScheduler, guarded by
 * the scheduled flag, and every call re-arms it at the polling interval. Each run re-arms first
 * and then checks its conditions: offline, network available, SDK initialized, push enabled,
 * outside blocked time and polling enabled. When they all hold, it requests a poll and schedules
 * ReconnectTask.
 */
package com.igexin.push.timer;

import com.igexin.base.core.log.PushLogger;
import com.igexin.base.core.task.TaskScheduler;
import com.igexin.push.config.PushConfig;
import com.igexin.push.connect.PollingRequester;
import com.igexin.push.core.PushState;
import com.igexin.push.util.PushUtils;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class PollingTask extends TimerTaskBase {
    private AtomicBoolean scheduled = new AtomicBoolean(false);
    /**
     * Read once per instance, so later changes to PushConfig.pollingInterval do not reach an
     * existing task.
     */
    private long intervalMs = PushConfig.pollingInterval;

    public PollingTask() {
        super(604800000);
        this.repeating = true;
    }

    @Override
    protected void doTask() {
        // Re-arming before the checks keeps the cycle going even when this run skips the poll.
        schedule(this.intervalMs, TimeUnit.MILLISECONDS);
        boolean isBlocked = PushUtils.isBlockedTime(System.currentTimeMillis());
        // poll only while offline and every polling condition holds
        if (!(!PushState.isOnline && PushState.networkAvailable && PushState.sdkInitialized && PushState.pushEnabled && !PushState.isOnline && !isBlocked && PushUtils.isPollingEnabled())) {
        } else {
            PushLogger.log("PollingTimerTask|run = true");
            PollingRequester.getInstance().requestPolling();
            PushState.reconnectDelay = 100;
            ReconnectTask.getInstance().scheduleNext();
        }
    }

    @Override
    public int getTaskId() {
        return 20160629;
    }

    public static PollingTask getInstance() {
        return TimerTaskHolder.INSTANCE;
    }

    public void onReset() {
        // Puts the task back on the seven-day delay it was built with.
        schedule(604800000L, TimeUnit.MILLISECONDS);
    }

    public void scheduleNext() {
        if (!this.scheduled.get()) {
            TaskScheduler.getInstance().addTask(this, false, true);
            this.scheduled.set(true);
        }
        scheduleDelayed(this.intervalMs);
    }

    private void scheduleDelayed(long delayInMilliseconds) {
        schedule(delayInMilliseconds, TimeUnit.MILLISECONDS);
    }
}
