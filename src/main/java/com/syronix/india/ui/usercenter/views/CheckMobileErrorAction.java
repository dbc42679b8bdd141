package com.syronix.india.ui.usercenter.views;

import rx.functions.Action1;

final class CheckMobileErrorAction implements Action1 {
  private final CheckMobileActivity activity;

  private CheckMobileErrorAction(CheckMobileActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(CheckMobileActivity activity) {
    return new CheckMobileErrorAction(activity);
  }

  @Override
  public void call(Object argument) {
    // A click on CheckMobileActivity's submit buttons (a Void): the code entered is verified.
    activity.presenter.verifyCode(activity.mEtCode.getText().toString().trim());
  }
}
