package com.syronix.india.ui.usercenter.views;

import rx.functions.Action1;

final class CheckMobileSuccessAction implements Action1 {
  private final CheckMobileActivity activity;

  private CheckMobileSuccessAction(CheckMobileActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(CheckMobileActivity activity) {
    return new CheckMobileSuccessAction(activity);
  }

  @Override
  public void call(Object argument) {
    // The argument is cast to Void, so only null gets past without a ClassCastException.
    CheckMobileActivity.handleCodeSuccess(activity, (Void) argument);
  }
}
