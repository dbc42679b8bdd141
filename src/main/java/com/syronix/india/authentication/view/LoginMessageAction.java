package com.syronix.india.authentication.view;

import android.graphics.Color;
import com.live.hola.chat.R;
import rx.functions.Action1;

/**
 * Enables the login button for each mobile number text of full length while the password is
 * longer than 5 characters. The value must be a CharSequence.
 */
final class LoginMessageAction implements Action1 {
  private final LoginActivity activity;

  private LoginMessageAction(LoginActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(LoginActivity activity) {
    return new LoginMessageAction(activity);
  }

  @Override
  public void call(Object object) {
    boolean ready = ((CharSequence) object).length() >= activity.maxMobileLength
        && activity.mEtPwd.getText().toString().length() > 5;
    activity.ivok.setBackgroundResource(ready ? R.drawable.bg_login_btn_s : R.drawable.bg_login_btn);
    activity.ivok.setTextColor(Color.parseColor(ready ? "#0D0E15" : "#60FFFFFF"));
    activity.ivok.setEnabled(ready);
  }
}
