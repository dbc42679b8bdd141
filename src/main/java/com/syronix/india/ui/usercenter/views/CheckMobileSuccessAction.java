package com.syronix.india.ui.usercenter.views;

import e.c.b_2;

final class CheckMobileSuccessAction implements b_2 {
  private final CheckMobileActivity activity;

  private CheckMobileSuccessAction(CheckMobileActivity activity) {
    this.activity = activity;
  }

  public static b_2 create(CheckMobileActivity activity) {
    return new CheckMobileSuccessAction(activity);
  }

  @Override
  public void call(Object argument) {
    // The argument is cast to Void, so only null gets past without a ClassCastException.
    CheckMobileActivity.handleCodeSuccess(activity, (Void) argument);
  }
}
