package com.syronix.india.authentication.view;

import android.graphics.Color;
import com.live.hola.chat.R;
import rx.functions.Action1;

/**
 * Enables the login button for each password text longer than 5 characters while the mobile
 * number has full length. The value must be a CharSequence.
 */
final class LoginToastAction implements Action1 {
  private final LoginActivity activity;

  private LoginToastAction(LoginActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(LoginActivity activity) {
    return new LoginToastAction(activity);
  }

  @Override
  public void call(Object object) {
    boolean ready = ((CharSequence) object).length() > 5
        && activity.mEtMobile.getText().toString().length() >= activity.maxMobileLength;
    activity.ivok.setBackgroundResource(ready ? R.drawable.bg_login_btn_s : R.drawable.bg_login_btn);
    activity.ivok.setTextColor(Color.parseColor(ready ? "#0D0E15" : "#60FFFFFF"));
    activity.ivok.setEnabled(ready);
  }
}
