package com.syronix.india.authentication.view;

import android.content.DialogInterface;

/**
 * Sends a dialog cancel, such as back press or an outside touch, to LoginActivity.handleCancel
 * along with the dialog.
 */
final class LoginCancelListener implements DialogInterface.OnCancelListener {
  private final LoginActivity activity;

  private LoginCancelListener(LoginActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnCancelListener create(LoginActivity activity) {
    return new LoginCancelListener(activity);
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    LoginActivity.handleCancel(activity, dialog);
  }
}
