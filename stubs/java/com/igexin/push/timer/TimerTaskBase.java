// Stand-in for the push SDK's internal timer base (the SDK is not served).
package com.igexin.push.timer;

import com.igexin.base.core.task.TaskScheduler;

import java.util.concurrent.TimeUnit;

/** A task the SDK's scheduler runs after a delay, once or again and again. */
public abstract class TimerTaskBase {
    protected boolean repeating;
    protected volatile boolean cancelled;
    protected final long initialDelayMs;

    protected TimerTaskBase(long initialDelayMs) {
        this.initialDelayMs = initialDelayMs;
    }

    protected abstract void doTask();

    public abstract int getTaskId();

    /** Called when the scheduler takes the task. */
    public void onStart() {
    }

    public void onStop() {
    }

    /** Runs the task once after the delay, replacing a run still pending. */
    public void schedule(long delay, TimeUnit unit) {
        if (!cancelled) {
            TaskScheduler.getInstance().post(this, unit.toMillis(delay));
        }
    }

    public void cancel() {
        cancelled = true;
        TaskScheduler.getInstance().remove(this);
        onStop();
    }

    /** Called by the scheduler. */
    public final void run() {
        if (!cancelled) {
            doTask();
        }
    }
}
