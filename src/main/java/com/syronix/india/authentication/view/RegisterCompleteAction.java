package com.syronix.india.authentication.view;

import e.c.b_2;

/**
 * Void has no instances, so only null passes this cast. Any other value throws.
 */
final class RegisterCompleteAction implements b_2 {
  private final RegisterActivity activity;

  private RegisterCompleteAction(RegisterActivity activity) {
    this.activity = activity;
  }

  public static b_2 create(RegisterActivity activity) {
    return new RegisterCompleteAction(activity);
  }

  @Override
  public void call(Object object) {
    RegisterActivity.handleRegisterComplete(activity, (Void) object);
  }
}
