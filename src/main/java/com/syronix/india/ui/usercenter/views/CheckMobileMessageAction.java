package com.syronix.india.ui.usercenter.views;

import e.c.b_2;

final class CheckMobileMessageAction implements b_2 {
  private final CheckMobileActivity activity;

  private CheckMobileMessageAction(CheckMobileActivity activity) {
    this.activity = activity;
  }

  public static b_2 create(CheckMobileActivity activity) {
    return new CheckMobileMessageAction(activity);
  }

  @Override
  public void call(Object argument) {
    // The argument is cast to CharSequence, so a value of any other type throws
    // ClassCastException.
    CheckMobileActivity.handleMessage(activity, (CharSequence) argument);
  }
}
