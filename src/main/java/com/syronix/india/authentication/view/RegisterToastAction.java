package com.syronix.india.authentication.view;

import rx.functions.Action1;

/**
 * Passes each value to showToastMessage. The value must be a CharSequence.
 */
final class RegisterToastAction implements Action1 {
  private final RegisterActivity activity;

  private RegisterToastAction(RegisterActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(RegisterActivity activity) {
    return new RegisterToastAction(activity);
  }

  @Override
  public void call(Object object) {
    RegisterActivity.showToastMessage(activity, (CharSequence) object);
  }
}
