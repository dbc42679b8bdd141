package com.syronix.india.ui.usercenter.views;

import rx.functions.Func1;

final class CheckMobileCountdownFunction implements Func1 {
  private final CheckMobileActivity activity;

  private CheckMobileCountdownFunction(CheckMobileActivity activity) {
    this.activity = activity;
  }

  public static Func1 create(CheckMobileActivity activity) {
    return new CheckMobileCountdownFunction(activity);
  }

  @Override
  public Object call(Object argument) {
    // The argument is cast to Long, and any other type throws ClassCastException. The result is
    // the seconds left, as CheckMobileActivity's countdown shows them.
    return activity.countdownSeconds - ((Long) argument).intValue();
  }
}
