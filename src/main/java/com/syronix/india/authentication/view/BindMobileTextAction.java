package com.syronix.india.authentication.view;

import rx.functions.Action1;

/**
 * Passes each text value to onTextChanged. The value must be a CharSequence.
 */
final class BindMobileTextAction implements Action1 {
  private final BindMobileActivity activity;

  private BindMobileTextAction(BindMobileActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(BindMobileActivity activity) {
    return new BindMobileTextAction(activity);
  }

  @Override
  public void call(Object object) {
    BindMobileActivity.onTextChanged(activity, (CharSequence) object);
  }
}
