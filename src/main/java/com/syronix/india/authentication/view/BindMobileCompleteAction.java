package com.syronix.india.authentication.view;

import rx.functions.Action1;

/**
 * Binds the entered mobile number with its code, as BindMobileActivity's button clicks do. The
 * value is ignored.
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
    activity.presenter.bindMobile(activity.tv_city.getText().toString().trim(),
        activity.mEtMobile.getText().toString().trim(), activity.mEtCode.getText().toString().trim());
  }
}
