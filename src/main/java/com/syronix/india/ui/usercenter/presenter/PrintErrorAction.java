package com.syronix.india.ui.usercenter.presenter;

/**
 * Shared stateless handler. It only prints the Throwable's stack trace.
 */
final class PrintErrorAction implements e.c.b_2 {

    private static final PrintErrorAction INSTANCE = new PrintErrorAction();

    private PrintErrorAction() {
    }

    public static e.c.b_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        ((Throwable) o).printStackTrace();
    }
}
