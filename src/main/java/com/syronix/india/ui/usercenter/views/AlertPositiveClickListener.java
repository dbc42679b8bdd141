/*
 * Dialog button handler that sends the user from an AlertActivity to the login screen and then
 * closes that activity. Each call to create builds a new instance bound to the one activity it was
 * given.
 */
package com.syronix.india.ui.usercenter.views;

import android.content.Intent;
import com.syronix.india.authentication.view.LoginActivity;
import android.content.DialogInterface;

final class AlertPositiveClickListener implements DialogInterface.OnClickListener {
  private final AlertActivity activity;

  private AlertPositiveClickListener(AlertActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(AlertActivity activity) {
    return new AlertPositiveClickListener(activity);
  }

  @Override
  public void onClick(DialogInterface arg0, int arg1) {
    // As AlertActivity's kick-off dialog does for its positive button: off to login, then finish.
    arg0.dismiss();
    activity.startActivity(new Intent(activity, LoginActivity.class));
    activity.finish();
  }
}
