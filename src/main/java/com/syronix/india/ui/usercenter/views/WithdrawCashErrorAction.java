package com.syronix.india.ui.usercenter.views;

import e.c.b_2;

final class WithdrawCashErrorAction implements b_2 {
  private final WithdrawCashFragment fragment;

  private WithdrawCashErrorAction(WithdrawCashFragment fragment) {
    this.fragment = fragment;
  }

  public static b_2 create(WithdrawCashFragment fragment) {
    return new WithdrawCashErrorAction(fragment);
  }

  @Override
  public void call(Object argument) {
    // The argument must be a CharSequence or null. Any other type throws ClassCastException.
    WithdrawCashFragment.displayError(fragment, (CharSequence) argument);
  }
}
