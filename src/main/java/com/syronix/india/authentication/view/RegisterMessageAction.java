package com.syronix.india.authentication.view;

import e.c.b_2;

/**
 * Passes each value to RegisterActivity.showMessage. The value must be a CharSequence.
 */
final class RegisterMessageAction implements b_2 {
  private final RegisterActivity activity;

  private RegisterMessageAction(RegisterActivity activity) {
    this.activity = activity;
  }

  public static b_2 create(RegisterActivity activity) {
    return new RegisterMessageAction(activity);
  }

  @Override
  public void call(Object object) {
    RegisterActivity.showMessage(activity, (CharSequence) object);
  }
}
