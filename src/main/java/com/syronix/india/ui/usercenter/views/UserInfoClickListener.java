package com.syronix.india.ui.usercenter.views;

import android.view.View;

/**
 * Forwards each click with its view to UserInfoActivity.goBindPhone. It holds the activity while it stays
 * registered.
 */
final class UserInfoClickListener implements View.OnClickListener {
  private final UserInfoActivity activity;

  private UserInfoClickListener(UserInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
     activity.goBindPhone(view);
  }


  public static View.OnClickListener create(UserInfoActivity activity) {
    return new UserInfoClickListener(activity);
  }
}
