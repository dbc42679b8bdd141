package com.syronix.india.ui.usercenter.views;

import e.c.b_2;

final class WithdrawCashTextAction implements b_2 {
  private final WithdrawCashFragment fragment;

  private WithdrawCashTextAction(WithdrawCashFragment fragment) {
    this.fragment = fragment;
  }

  public static b_2 create(WithdrawCashFragment fragment) {
    return new WithdrawCashTextAction(fragment);
  }

  @Override
  public void call(Object argument) {
    WithdrawCashFragment.displayText(fragment, (CharSequence) argument);
  }
}
