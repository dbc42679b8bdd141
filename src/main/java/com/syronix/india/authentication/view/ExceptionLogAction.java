/*
 * Prints the stack trace of each Throwable it is given, using one shared instance; any other value
 * throws ClassCastException.
 */
package com.syronix.india.authentication.view;

import rx.functions.Action1;

final class ExceptionLogAction implements Action1 {
  private static final ExceptionLogAction instance = new ExceptionLogAction();

  private ExceptionLogAction() {
  }

  public static Action1 getInstance() {
    return instance;
  }

  @Override
  public void call(Object object) {
    ((Throwable) object).printStackTrace();
  }
}
