package com.syronix.india.pay;

/**
 * Forwards each text value to RechargeActivity.onTextChanged. An argument that is not a
 * CharSequence throws ClassCastException.
 */
final class RechargeTextCallback implements rx.functions.Action1 {
  private final RechargeActivity activity;

  private RechargeTextCallback(RechargeActivity activity) {
    this.activity = activity;
  }

  public static rx.functions.Action1 create(RechargeActivity activity) {
    return new RechargeTextCallback(activity);
  }

  @Override
  public void call(Object text) {
    RechargeActivity.onTextChanged(activity, (CharSequence) text);
  }
}
