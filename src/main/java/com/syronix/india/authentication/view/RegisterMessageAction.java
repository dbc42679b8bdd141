package com.syronix.india.authentication.view;

import rx.functions.Action1;

/**
 * Passes each value to RegisterActivity.showMessage. The value must be a CharSequence.
 */
final class RegisterMessageAction implements Action1 {
  private final RegisterActivity activity;

  private RegisterMessageAction(RegisterActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(RegisterActivity activity) {
    return new RegisterMessageAction(activity);
  }

  @Override
  public void call(Object object) {
    RegisterActivity.showMessage(activity, (CharSequence) object);
  }
}
