/*
 * Forwards each emitted value, cast to Void, to RegisterActivity.onOkClicked; a non-null value of
 * another type throws ClassCastException.
 */
package com.syronix.india.authentication.view;

import rx.functions.Action1;

final class RegisterSuccessAction implements Action1 {
  private final RegisterActivity activity;

  private RegisterSuccessAction(RegisterActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(RegisterActivity activity) {
    return new RegisterSuccessAction(activity);
  }

  @Override
  public void call(Object object) {
    activity.onOkClicked((Void) object);
  }
}
