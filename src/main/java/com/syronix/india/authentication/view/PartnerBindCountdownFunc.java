package com.syronix.india.authentication.view;

import rx.functions.Func1;

/**
 * Turns each Long tick into PartnerBindActivity's seconds left. An argument that is not a Long
 * throws ClassCastException.
 */
final class PartnerBindCountdownFunc implements Func1 {
  private final PartnerBindActivity activity;

  private PartnerBindCountdownFunc(PartnerBindActivity activity) {
    this.activity = activity;
  }

  public static Func1 create(PartnerBindActivity activity) {
    return new PartnerBindCountdownFunc(activity);
  }

  @Override
  public Object call(Object object) {
    return activity.countdownSeconds - ((Long) object).intValue();
  }
}
