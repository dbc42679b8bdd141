package com.syronix.india.authentication.view;

import rx.functions.Func1;

/**
 * Turns each Long tick into BindMobileActivity's seconds left. An argument that is not a Long
 * throws ClassCastException.
 */
final class BindMobileCountdownFunc implements Func1 {
  private final BindMobileActivity activity;

  private BindMobileCountdownFunc(BindMobileActivity activity) {
    this.activity = activity;
  }

  public static Func1 create(BindMobileActivity activity) {
    return new BindMobileCountdownFunc(activity);
  }

  @Override
  public Object call(Object object) {
    return activity.countdownSeconds - ((Long) object).intValue();
  }
}
