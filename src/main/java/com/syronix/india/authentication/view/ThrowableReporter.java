/*
 * Prints the stack trace of each Throwable it receives through one shared instance; any other
 * value throws ClassCastException.
 */
package com.syronix.india.authentication.view;

import rx.functions.Action1;

final class ThrowableReporter implements Action1 {
  private static final ThrowableReporter instance = new ThrowableReporter();

  private ThrowableReporter() {
  }

  public static Action1 getInstance() {
    return instance;
  }

  @Override
  public void call(Object object) {
    ((Throwable) object).printStackTrace();
  }
}
