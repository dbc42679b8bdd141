/*
 * Forwards each click, with its view, to UserInfoActivity.goBindPhone. The listener holds the
 * activity for as long as it stays registered.
 */
package com.syronix.india.ui.usercenter.views;

import android.view.View;

final class UserInfoBindPhoneListener implements View.OnClickListener {
  private final UserInfoActivity activity;

  private UserInfoBindPhoneListener(UserInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
     activity.goBindPhone(view);
  }


  public static View.OnClickListener create(UserInfoActivity activity) {
    return new UserInfoBindPhoneListener(activity);
  }
}
