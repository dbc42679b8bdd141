package com.syronix.india.authentication.view;

import e.c.b_2;

/**
 * Passes each value to showToastMessage. The value must be a CharSequence.
 */
final class LoginToastAction implements b_2 {
  private final LoginActivity activity;

  private LoginToastAction(LoginActivity activity) {
    this.activity = activity;
  }

  public static b_2 create(LoginActivity activity) {
    return new LoginToastAction(activity);
  }

  @Override
  public void call(Object object) {
    LoginActivity.showToastMessage(activity, (CharSequence) object);
  }
}
