/*
 * Forwards each emitted value, cast to Void, to RegisterActivity.onNextClicked; a non-null value
 * of another type throws ClassCastException.
 */
package com.syronix.india.authentication.view;

import rx.functions.Action1;

final class RegisterCompleteAction implements Action1 {
  private final RegisterActivity activity;

  private RegisterCompleteAction(RegisterActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(RegisterActivity activity) {
    return new RegisterCompleteAction(activity);
  }

  @Override
  public void call(Object object) {
    activity.onNextClicked((Void) object);
  }
}
