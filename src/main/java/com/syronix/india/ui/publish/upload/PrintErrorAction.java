package com.syronix.india.ui.publish.upload;

/**
 * Stateless, so one shared instance is reused. The argument must be a Throwable.
 */
final class PrintErrorAction implements e.c.b_2 {
    private static final PrintErrorAction INSTANCE = new PrintErrorAction();

    private PrintErrorAction() {
    }

    public static e.c.b_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object obj) {
        ((Throwable) obj).printStackTrace();
    }
}
