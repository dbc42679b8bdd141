/*
 * RxJava action that casts each emitted value to CharSequence and passes it, with the captured
 * fragment, to WithdrawCashFragment.displayError. Other types throw ClassCastException.
 */
package com.syronix.india.ui.usercenter.views;

import rx.functions.Action1;

final class WithdrawCashErrorAction implements Action1 {
  private final WithdrawCashFragment fragment;

  private WithdrawCashErrorAction(WithdrawCashFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 create(WithdrawCashFragment fragment) {
    return new WithdrawCashErrorAction(fragment);
  }

  @Override
  public void call(Object argument) {
    WithdrawCashFragment.displayError(fragment, (CharSequence) argument);
  }
}
