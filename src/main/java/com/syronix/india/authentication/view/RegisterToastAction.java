package com.syronix.india.authentication.view;

import android.graphics.Color;
import com.live.hola.chat.R;
import rx.functions.Action1;

/**
 * Styles the OK button for each mobile number text, as RegisterActivity does. The value is
 * ignored.
 */
final class RegisterToastAction implements Action1 {
  private final RegisterActivity activity;

  private RegisterToastAction(RegisterActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(RegisterActivity activity) {
    return new RegisterToastAction(activity);
  }

  @Override
  public void call(Object object) {
    activity.mOk.setBackgroundResource(R.drawable.bg_login_btn_s);
    activity.mOk.setTextColor(Color.parseColor("#0D0E15"));
  }
}
