package com.syronix.india.authentication.view;

import rx.functions.Action1;

/**
 * Void has no instances, so only null passes this cast. Any other value throws.
 */
final class BindMobileSuccessAction implements Action1 {
  private final BindMobileActivity activity;

  private BindMobileSuccessAction(BindMobileActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(BindMobileActivity activity) {
    return new BindMobileSuccessAction(activity);
  }

  @Override
  public void call(Object object) {
    BindMobileActivity.handleBindSuccess(activity, (Void) object);
  }
}
