package com.syronix.india.authentication.view;

import e.c.b_2;

/**
 * Passes each value to showToastMessage. The value must be a CharSequence.
 */
final class RegisterToastAction implements b_2 {
  private final RegisterActivity activity;

  private RegisterToastAction(RegisterActivity activity) {
    this.activity = activity;
  }

  public static b_2 create(RegisterActivity activity) {
    return new RegisterToastAction(activity);
  }

  @Override
  public void call(Object object) {
    RegisterActivity.showToastMessage(activity, (CharSequence) object);
  }
}
