package com.syronix.india.authentication.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * The result of handleTouch becomes onTouch's result. Returning true consumes the event, so the
 * view's own touch handling is skipped.
 */
final class LoginTouchListener implements View.OnTouchListener {
  private final LoginActivity activity;

  private LoginTouchListener(LoginActivity activity) {
    this.activity = activity;
  }

  public static View.OnTouchListener create(LoginActivity activity) {
    return new LoginTouchListener(activity);
  }

  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {
    return LoginActivity.handleTouch(activity, view, motionEvent);
  }
}
