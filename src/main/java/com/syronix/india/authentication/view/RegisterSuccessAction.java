package com.syronix.india.authentication.view;

import e.c.b_2;

/**
 * Void has no instances, so only null passes this cast. Any other value throws.
 */
final class RegisterSuccessAction implements b_2 {
  private final RegisterActivity activity;

  private RegisterSuccessAction(RegisterActivity activity) {
    this.activity = activity;
  }

  public static b_2 create(RegisterActivity activity) {
    return new RegisterSuccessAction(activity);
  }

  @Override
  public void call(Object object) {
    RegisterActivity.handleRegisterSuccess(activity, (Void) object);
  }
}
