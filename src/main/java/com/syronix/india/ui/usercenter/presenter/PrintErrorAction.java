/*
 * Shared, stateless error handler that prints the stack trace of the Throwable it receives; used
 * for the photo path mapping in uploadPhotos.
 */
package com.syronix.india.ui.usercenter.presenter;

final class PrintErrorAction implements rx.functions.Action1 {

    private static final PrintErrorAction INSTANCE = new PrintErrorAction();

    private PrintErrorAction() {
    }

    public static rx.functions.Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        ((Throwable) o).printStackTrace();
    }
}
