/*
 * Singleton Rx action that casts each received value to Throwable and prints its stack trace;
 * anything else throws ClassCastException.
 */
package com.syronix.india.ui.widgets.audio;

final class ErrorPrinter implements rx.functions.Action1 {
    private static final ErrorPrinter INSTANCE = new ErrorPrinter();

    private ErrorPrinter() {
    }

    public static rx.functions.Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        ((Throwable) o).printStackTrace();
    }
}
