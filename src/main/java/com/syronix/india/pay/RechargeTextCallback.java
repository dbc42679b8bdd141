package com.syronix.india.pay;

import android.graphics.Color;

/**
 * Enables RechargeActivity's submit button only while a code is entered. An argument that is not
 * a CharSequence throws ClassCastException.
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
    boolean entered = ((CharSequence) text).length() > 0;
    activity.mSubmit.setTextColor(Color.parseColor(entered ? "#BD10E0" : "#FFA4ACC4"));
    activity.mSubmit.setEnabled(entered);
  }
}
