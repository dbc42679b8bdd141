/*
 * RxJava action that hands each emitted CharSequence, with the captured fragment, to the static
 * WithdrawCashFragment.displayHint. A value of another type throws ClassCastException.
 */
package com.syronix.india.ui.usercenter.views;

import rx.functions.Action1;

final class WithdrawCashHintAction implements Action1 {
  private final WithdrawCashFragment fragment;

  private WithdrawCashHintAction(WithdrawCashFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 create(WithdrawCashFragment fragment) {
    return new WithdrawCashHintAction(fragment);
  }

  @Override
  public void call(Object argument) {
    WithdrawCashFragment.displayHint(fragment, (CharSequence) argument);
  }
}
