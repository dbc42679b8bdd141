package com.syronix.india.authentication.view;

import e.c.b_2;

/**
 * Passes each value to LoginActivity.showMessage. The value must be a CharSequence.
 */
final class LoginMessageAction implements b_2 {
  private final LoginActivity activity;

  private LoginMessageAction(LoginActivity activity) {
    this.activity = activity;
  }

  public static b_2 create(LoginActivity activity) {
    return new LoginMessageAction(activity);
  }

  @Override
  public void call(Object object) {
    LoginActivity.showMessage(activity, (CharSequence) object);
  }
}
