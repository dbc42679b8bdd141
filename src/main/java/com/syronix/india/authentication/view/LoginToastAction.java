package com.syronix.india.authentication.view;

import rx.functions.Action1;

/**
 * Passes each value to showToastMessage. The value must be a CharSequence.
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
    LoginActivity.showToastMessage(activity, (CharSequence) object);
  }
}
