/*
 * Logs an Rx error by printing its stack trace; getInstance returns one stateless shared instance.
 */
package com.syronix.india.ui.publish.view;

final class PublishErrorLogAction implements rx.functions.Action1 {
  private static final PublishErrorLogAction INSTANCE = new PublishErrorLogAction();

  private PublishErrorLogAction() {
  }

  /**
   * A non-Throwable value throws ClassCastException; null throws NullPointerException.
   */
  @Override
  public void call(Object p1) {
    ((Throwable)p1).printStackTrace();
  }

  public static rx.functions.Action1 getInstance() {
    return INSTANCE;
  }
}
