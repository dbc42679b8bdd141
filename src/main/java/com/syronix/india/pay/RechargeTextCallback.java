package com.syronix.india.pay;

/**
 * Forwards each text value to RechargeActivity.onTextChanged. An argument that is not a
 * CharSequence throws ClassCastException.
 */
final class RechargeTextCallback implements e.c.b_2 {
  private final RechargeActivity activity;

  private RechargeTextCallback(RechargeActivity activity) {
    this.activity = activity;
  }

  public static e.c.b_2 create(RechargeActivity activity) {
    return new RechargeTextCallback(activity);
  }

  @Override
  public void call(Object text) {
    RechargeActivity.onTextChanged(activity, (CharSequence) text);
  }
}
