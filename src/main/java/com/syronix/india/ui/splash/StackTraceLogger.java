package com.syronix.india.ui.splash;

/**
 * Stateless, so one shared instance serves every caller. Its argument must be a Throwable.
 */
final class StackTraceLogger implements e.c.b_2 {

    private static final StackTraceLogger INSTANCE = new StackTraceLogger();

    private StackTraceLogger() {}

    public static e.c.b_2 getInstance() {
        return INSTANCE;
    }

    @Override public void call(Object o) {
        ((Throwable) o).printStackTrace();
    }
}
