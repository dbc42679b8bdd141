package com.syronix.india.authentication.view;

import android.content.DialogInterface;

/**
 * On a cancel of the loading dialog, such as back press or an outside touch, cancels the login
 * requests and forgets the dialog, as LoginActivity.showLoading does.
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
    activity.presenter.cancelRequests();
    activity.progressDialog = null;
  }
}
