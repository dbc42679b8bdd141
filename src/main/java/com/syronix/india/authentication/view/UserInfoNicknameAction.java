package com.syronix.india.authentication.view;

import e.c.b_2;

/**
 * Passes every nickname text value to onNicknameChanged. The value must be a CharSequence.
 */
final class UserInfoNicknameAction implements b_2 {
  private final UserInfoCompletionActivity activity;

  private UserInfoNicknameAction(UserInfoCompletionActivity activity) {
    this.activity = activity;
  }

  public static b_2 create(UserInfoCompletionActivity activity) {
    return new UserInfoNicknameAction(activity);
  }

  @Override
  public void call(Object object) {
    UserInfoCompletionActivity.onNicknameChanged(activity, (CharSequence) object);
  }
}
