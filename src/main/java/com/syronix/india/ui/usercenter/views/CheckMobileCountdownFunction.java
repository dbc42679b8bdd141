package com.syronix.india.ui.usercenter.views;

import e.c.e_2;

final class CheckMobileCountdownFunction implements e_2 {
  private final CheckMobileActivity activity;

  private CheckMobileCountdownFunction(CheckMobileActivity activity) {
    this.activity = activity;
  }

  public static e_2 create(CheckMobileActivity activity) {
    return new CheckMobileCountdownFunction(activity);
  }

  @Override
  public Object a(Object argument) {
    // The argument is cast to Long, and any other type throws ClassCastException. The result is
    // whatever getCountdownText returns.
    return CheckMobileActivity.getCountdownText(activity, (Long) argument);
  }
}
