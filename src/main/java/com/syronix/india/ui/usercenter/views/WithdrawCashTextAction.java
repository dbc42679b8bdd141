/*
 * Forwards each emitted value, cast to CharSequence, together with the captured fragment, into
 * WithdrawCashFragment.displayText. Any other type fails the cast with ClassCastException.
 */
package com.syronix.india.ui.usercenter.views;

import rx.functions.Action1;

final class WithdrawCashTextAction implements Action1 {
  private final WithdrawCashFragment fragment;

  private WithdrawCashTextAction(WithdrawCashFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 create(WithdrawCashFragment fragment) {
    return new WithdrawCashTextAction(fragment);
  }

  @Override
  public void call(Object argument) {
    WithdrawCashFragment.displayText(fragment, (CharSequence) argument);
  }
}
