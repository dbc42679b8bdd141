package com.syronix.india.ui.usercenter.views;

import e.c.b_2;

final class CheckMobileErrorAction implements b_2 {
  private final CheckMobileActivity activity;

  private CheckMobileErrorAction(CheckMobileActivity activity) {
    this.activity = activity;
  }

  public static b_2 create(CheckMobileActivity activity) {
    return new CheckMobileErrorAction(activity);
  }

  @Override
  public void call(Object argument) {
    // The argument is cast to Void, so only null gets past without a ClassCastException.
    CheckMobileActivity.handleCodeError(activity, (Void) argument);
  }
}
