package com.syronix.india.authentication.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hides the keyboard on a touch. Returns false, so the view's own touch handling still runs.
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
    KeyboardHelper.hideKeyboard(activity);
    return false;
  }
}
