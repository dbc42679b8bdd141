package com.syronix.india.authentication.view;

import rx.functions.Action1;

/**
 * Passes each value to LoginActivity.showMessage. The value must be a CharSequence.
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
    LoginActivity.showMessage(activity, (CharSequence) object);
  }
}
