package com.syronix.india.authentication.view;

import rx.functions.Func1;

/**
 * Turns each Long tick into RegisterActivity's seconds left. An argument that is not a Long
 * throws ClassCastException.
 */
final class RegisterCountdownFunc implements Func1 {
  private final RegisterActivity activity;

  private RegisterCountdownFunc(RegisterActivity activity) {
    this.activity = activity;
  }

  public static Func1 create(RegisterActivity activity) {
    return new RegisterCountdownFunc(activity);
  }

  @Override
  public Object call(Object object) {
    return activity.countdownSeconds - ((Long) object).intValue();
  }
}
