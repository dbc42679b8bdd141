/*
 * Error handler for calculateCacheSize's subscription: it prints the Throwable's stack trace and
 * does nothing else, so the shown cache size stays as it was.
 */
package com.syronix.india.ui.main;

final class PrintStackTraceAction implements rx.functions.Action1 {
  private static final PrintStackTraceAction INSTANCE = new PrintStackTraceAction();

  private PrintStackTraceAction() {
  }

  @Override public void call(Object error) {
    ((Throwable) error).printStackTrace();
  }

  public static rx.functions.Action1 getInstance() {
    return INSTANCE;
  }
}
