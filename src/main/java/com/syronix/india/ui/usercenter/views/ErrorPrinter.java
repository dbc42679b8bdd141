/*
 * A shared Rx error action that casts whatever it is given to Throwable and prints its stack
 * trace. Anything that is not a Throwable fails with ClassCastException.
 */
package com.syronix.india.ui.usercenter.views;

final class ErrorPrinter implements rx.functions.Action1 {

  /**
   * The action holds no state, so one instance serves every subscriber.
   */
  private static final ErrorPrinter INSTANCE = new ErrorPrinter();

  private ErrorPrinter() {
  }


  @Override
  public void call(Object error) {
     ((Throwable)error).printStackTrace();
  }


  public static rx.functions.Action1 getInstance() {
    return INSTANCE;
  }
}
