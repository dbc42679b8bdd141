package com.syronix.india.authentication.view;

import rx.functions.Action1;

/**
 * Passes every nickname text value to onNicknameChanged. The value must be a CharSequence.
 */
final class UserInfoNicknameAction implements Action1 {
  private final UserInfoCompletionActivity activity;

  private UserInfoNicknameAction(UserInfoCompletionActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(UserInfoCompletionActivity activity) {
    return new UserInfoNicknameAction(activity);
  }

  @Override
  public void call(Object object) {
    UserInfoCompletionActivity.onNicknameChanged(activity, (CharSequence) object);
  }
}
