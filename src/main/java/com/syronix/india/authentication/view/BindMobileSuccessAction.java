package com.syronix.india.authentication.view;

import e.c.b_2;

/**
 * Void has no instances, so only null passes this cast. Any other value throws.
 */
final class BindMobileSuccessAction implements b_2 {
  private final BindMobileActivity activity;

  private BindMobileSuccessAction(BindMobileActivity activity) {
    this.activity = activity;
  }

  public static b_2 create(BindMobileActivity activity) {
    return new BindMobileSuccessAction(activity);
  }

  @Override
  public void call(Object object) {
    BindMobileActivity.handleBindSuccess(activity, (Void) object);
  }
}
