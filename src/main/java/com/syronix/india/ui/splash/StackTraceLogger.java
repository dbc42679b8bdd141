/*
 * Shared, stateless RxJava 1 error callback that casts the received object to Throwable and prints
 * its stack trace; SplashActivity uses it for the timer's errors.
 */
package com.syronix.india.ui.splash;

final class StackTraceLogger implements rx.functions.Action1 {

    private static final StackTraceLogger INSTANCE = new StackTraceLogger();

    private StackTraceLogger() {}

    public static rx.functions.Action1 getInstance() {
        return INSTANCE;
    }

    @Override public void call(Object o) {
        ((Throwable) o).printStackTrace();
    }
}
