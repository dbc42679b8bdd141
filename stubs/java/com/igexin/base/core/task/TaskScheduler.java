// Stand-in for the push SDK's internal task scheduler (the SDK is not served).
package com.igexin.base.core.task;

import com.igexin.push.timer.TimerTaskBase;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/** Runs the SDK's timer tasks on one background thread; one pending run per task. */
public final class TaskScheduler {
    private static final TaskScheduler INSTANCE = new TaskScheduler();

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "PushSdk-timer");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<TimerTaskBase, ScheduledFuture<?>> pending = new HashMap<>();

    private TaskScheduler() {
    }

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    /** Takes the task and starts it. */
    public void addTask(TimerTaskBase task, boolean runNow, boolean keep) {
        task.onStart();
        if (runNow) {
            post(task, 0);
        }
    }

    public synchronized void post(TimerTaskBase task, long delayMs) {
        ScheduledFuture<?> old = pending.put(task, executor.schedule(task::run, delayMs, TimeUnit.MILLISECONDS));
        if (old != null) {
            old.cancel(false);
        }
    }

    public synchronized void remove(TimerTaskBase task) {
        ScheduledFuture<?> old = pending.remove(task);
        if (old != null) {
            old.cancel(false);
        }
    }

    /** Cancels every pending run. */
    public synchronized void clear() {
        for (ScheduledFuture<?> future : pending.values()) {
            future.cancel(false);
        }
        pending.clear();
    }
}
