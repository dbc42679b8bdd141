package com.syronix.india.authentication.view;

import android.view.View;

/**
 * Forwards the clicked view unchanged to onClickGender, so one listener instance can serve
 * several views.
 */
final class UserInfoClickAction implements View.OnClickListener {
  private final UserInfoCompletionActivity activity;

  private UserInfoClickAction(UserInfoCompletionActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(UserInfoCompletionActivity activity) {
    return new UserInfoClickAction(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onClickGender(view);
  }
}
