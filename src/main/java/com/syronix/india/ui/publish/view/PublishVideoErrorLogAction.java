/*
 * Prints the stack trace of an Rx error it receives; getInstance hands out the single stateless
 * instance.
 */
package com.syronix.india.ui.publish.view;

final class PublishVideoErrorLogAction implements rx.functions.Action1 {
  private static final PublishVideoErrorLogAction INSTANCE = new PublishVideoErrorLogAction();

  private PublishVideoErrorLogAction() {
  }

  /**
   * A non-Throwable fails the cast; null fails at printStackTrace.
   */
  @Override
  public void call(Object p1) {
    ((Throwable)p1).printStackTrace();
  }

  public static rx.functions.Action1 getInstance() {
    return INSTANCE;
  }
}
