package com.syronix.india.authentication.view;

import com.live.hola.chat.R;
import rx.functions.Action1;

/**
 * Gives the submit button its active background for a nickname of more than one character, as
 * UserInfoCompletionActivity does. The value must be a CharSequence.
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
    activity.tv_submit.setBackgroundResource(((CharSequence) object).length() > 1
        ? R.drawable.bg_rating_submit : R.drawable.bg_rating_gray);
  }
}
