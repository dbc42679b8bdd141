package com.syronix.india.authentication.view;

import android.text.TextUtils;
import com.caishi.astraealib.util.DateUtils;
import com.live.hola.chat.R;
import com.syronix.india.analytics.EventLogger;
import rx.functions.Action1;

/**
 * The OK button's register step, as in RegisterActivity: logs the tap, checks the input, then
 * registers through the presenter. The value is ignored.
 */
final class RegisterSuccessAction implements Action1 {
  private final RegisterActivity activity;

  private RegisterSuccessAction(RegisterActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(RegisterActivity activity) {
    return new RegisterSuccessAction(activity);
  }

  @Override
  public void call(Object object) {
    EventLogger.logEvent("104007", new Object[]{});
    String pwd = activity.mEtPwd.getText().toString();
    if (TextUtils.isEmpty(activity.mEtMobile.getText().toString())) {
      activity.showToastWithDuration(activity.getString(R.string.qsrsjh), 0);
    } else if (TextUtils.isEmpty(activity.mEtCode.getText().toString())) {
      activity.showToastWithDuration(activity.getString(R.string.input_code), 0);
    } else if (TextUtils.isEmpty(pwd)) {
      activity.showToastWithDuration(activity.getString(R.string.mmwk), 0);
    } else if (DateUtils.isValidPassword(pwd)) {
      activity.mOk.setEnabled(false);
      activity.mOk.setBackground(activity.getResources().getDrawable(R.drawable.bg_login_btn));
      activity.presenter.register2(activity.tv_city.getText().toString().trim(),
          activity.mEtMobile.getText().toString().trim(), pwd,
          activity.mEtCode.getText().toString().trim(), activity.registerType, activity.mOk);
    } else {
      activity.mOk.setEnabled(true);
      activity.showToastWithDuration(activity.getString(R.string.pwd_hint), 0);
    }
  }
}
