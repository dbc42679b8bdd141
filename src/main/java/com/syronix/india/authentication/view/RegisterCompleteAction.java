package com.syronix.india.authentication.view;

import android.text.TextUtils;
import com.caishi.astraealib.util.DateUtils;
import com.live.hola.chat.R;
import rx.functions.Action1;

/**
 * The next button's register step, as in RegisterActivity: checks the input, then registers
 * through the presenter. The value is ignored.
 */
final class RegisterCompleteAction implements Action1 {
  private final RegisterActivity activity;

  private RegisterCompleteAction(RegisterActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(RegisterActivity activity) {
    return new RegisterCompleteAction(activity);
  }

  @Override
  public void call(Object object) {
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
