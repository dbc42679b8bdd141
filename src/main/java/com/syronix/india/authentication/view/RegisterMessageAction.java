package com.syronix.india.authentication.view;

import android.graphics.Color;
import rx.functions.Action1;

/**
 * Colors the code hint for each mobile number text, as RegisterActivity does. The value is
 * ignored.
 */
final class RegisterMessageAction implements Action1 {
  private final RegisterActivity activity;

  private RegisterMessageAction(RegisterActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(RegisterActivity activity) {
    return new RegisterMessageAction(activity);
  }

  @Override
  public void call(Object object) {
    activity.mTvCode.setTextColor(Color.parseColor("#FFD200"));
  }
}
