package com.syronix.india.authentication.view;

import rx.functions.Action1;

/**
 * Void has no instances, so only null passes the cast. Any other value throws ClassCastException.
 */
final class BindMobileCompleteAction implements Action1 {
  private final BindMobileActivity activity;

  private BindMobileCompleteAction(BindMobileActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(BindMobileActivity activity) {
    return new BindMobileCompleteAction(activity);
  }

  @Override
  public void call(Object object) {
    BindMobileActivity.handleBindComplete(activity, (Void) object);
  }
}
