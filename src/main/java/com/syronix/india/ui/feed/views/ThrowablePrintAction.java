/*
 * Shared stateless error handler for Rx subscriptions that casts the received object to Throwable
 * and prints its stack trace.
 */
package com.syronix.india.ui.feed.views;

final class ThrowablePrintAction implements rx.functions.Action1 {
  private static final ThrowablePrintAction INSTANCE = new ThrowablePrintAction();

  private ThrowablePrintAction() {
  }

  @Override public void call(Object o) {
    ((Throwable) o).printStackTrace();
  }

  public static rx.functions.Action1 instance() {
    return INSTANCE;
  }
}
