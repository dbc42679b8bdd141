package com.syronix.india.ui.main;

/**
 * Error handler for the size calculation; it only prints the Throwable.
 */
final class PrintStackTraceAction implements e.c.b_2 {
  private static final PrintStackTraceAction INSTANCE = new PrintStackTraceAction();

  private PrintStackTraceAction() {
  }

  @Override public void call(Object error) {
    ((Throwable) error).printStackTrace();
  }

  public static e.c.b_2 getInstance() {
    return INSTANCE;
  }
}
