package com.syronix.india.ui.usercenter.views;

import rx.functions.Action1;

final class CheckMobileMessageAction implements Action1 {
  private final CheckMobileActivity activity;

  private CheckMobileMessageAction(CheckMobileActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(CheckMobileActivity activity) {
    return new CheckMobileMessageAction(activity);
  }

  @Override
  public void call(Object argument) {
    // The argument is cast to CharSequence, so a value of any other type throws
    // ClassCastException.
    CheckMobileActivity.handleMessage(activity, (CharSequence) argument);
  }
}
