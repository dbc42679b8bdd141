/*
 * Rx error callback that only prints the received Throwable's stack trace, with no recovery or
 * user feedback.
 */
package com.syronix.india.ui.publish.view;

final class ThrowableLogAction implements rx.functions.Action1 {
  private static final ThrowableLogAction INSTANCE = new ThrowableLogAction();

  private ThrowableLogAction() {
  }

  @Override
  public void call(Object p1) {
    ((Throwable)p1).printStackTrace();
  }

  /**
   * The same stateless instance for every caller.
   */
  public static rx.functions.Action1 getInstance() {
    return INSTANCE;
  }
}
