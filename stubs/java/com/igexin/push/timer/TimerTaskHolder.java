// Stand-in for the push SDK's internal holder of its polling task (the SDK is not served).
package com.igexin.push.timer;

final class TimerTaskHolder {
    static final PollingTask INSTANCE = new PollingTask();

    private TimerTaskHolder() {
    }
}
