package com.syronix.india.ui.widgets.audio;

final class ErrorPrinter implements e.c.b_2 {
    /**
     * Holds no state, so a single shared instance is handed out.
     */
    private static final ErrorPrinter INSTANCE = new ErrorPrinter();

    private ErrorPrinter() {
    }

    public static e.c.b_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        ((Throwable) o).printStackTrace();
    }
}
