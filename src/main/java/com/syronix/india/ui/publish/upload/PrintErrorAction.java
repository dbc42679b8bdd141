/*
 * Shared, stateless error handler that casts each item to Throwable and prints its stack trace, so
 * any other input fails the cast.
 */
package com.syronix.india.ui.publish.upload;

final class PrintErrorAction implements rx.functions.Action1 {
    private static final PrintErrorAction INSTANCE = new PrintErrorAction();

    private PrintErrorAction() {
    }

    public static rx.functions.Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object obj) {
        ((Throwable) obj).printStackTrace();
    }
}
