package com.syronix.india.authentication.view;

import e.c.e_2;

/**
 * Turns each Long tick into PartnerBindActivity's countdown text. An argument that is not a Long
 * throws ClassCastException.
 */
final class PartnerBindCountdownFunc implements e_2 {
  private final PartnerBindActivity activity;

  private PartnerBindCountdownFunc(PartnerBindActivity activity) {
    this.activity = activity;
  }

  public static e_2 create(PartnerBindActivity activity) {
    return new PartnerBindCountdownFunc(activity);
  }

  @Override
  public Object a(Object object) {
    return PartnerBindActivity.getCountdownText(activity, (Long) object);
  }
}
