package com.syronix.india.authentication.view;

import e.c.e_2;

/**
 * Turns each Long tick into RegisterActivity's countdown text. An argument that is not a Long
 * throws ClassCastException.
 */
final class RegisterCountdownFunc implements e_2 {
  private final RegisterActivity activity;

  private RegisterCountdownFunc(RegisterActivity activity) {
    this.activity = activity;
  }

  public static e_2 create(RegisterActivity activity) {
    return new RegisterCountdownFunc(activity);
  }

  @Override
  public Object a(Object object) {
    return RegisterActivity.getCountdownText(activity, (Long) object);
  }
}
