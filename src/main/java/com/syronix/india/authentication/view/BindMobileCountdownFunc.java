package com.syronix.india.authentication.view;

import e.c.e_2;

/**
 * Turns each Long tick into BindMobileActivity's countdown text. An argument that is not a Long
 * throws ClassCastException.
 */
final class BindMobileCountdownFunc implements e_2 {
  private final BindMobileActivity activity;

  private BindMobileCountdownFunc(BindMobileActivity activity) {
    this.activity = activity;
  }

  public static e_2 create(BindMobileActivity activity) {
    return new BindMobileCountdownFunc(activity);
  }

  @Override
  public Object a(Object object) {
    return BindMobileActivity.getCountdownText(activity, (Long) object);
  }
}
