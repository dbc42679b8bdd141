/*
 * Shared error callback with no state that prints the received Throwable's stack trace. A value of
 * another type throws ClassCastException.
 */
package com.syronix.india.ui.usercenter.views;

import rx.functions.Action1;

final class ThrowableReportAction implements Action1 {
  private static final ThrowableReportAction instance = new ThrowableReportAction();

  private ThrowableReportAction() {
  }

  public static Action1 getInstance() {
    return instance;
  }

  @Override
  public void call(Object argument) {
    ((Throwable) argument).printStackTrace();
  }
}
