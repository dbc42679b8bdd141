package com.syronix.india.authentication.view;

import e.c.b_2;

/**
 * Void has no instances, so only null passes the cast. Any other value throws ClassCastException.
 */
final class BindMobileCompleteAction implements b_2 {
  private final BindMobileActivity activity;

  private BindMobileCompleteAction(BindMobileActivity activity) {
    this.activity = activity;
  }

  public static b_2 create(BindMobileActivity activity) {
    return new BindMobileCompleteAction(activity);
  }

  @Override
  public void call(Object object) {
    BindMobileActivity.handleBindComplete(activity, (Void) object);
  }
}
