/*
 * When a dialog is cancelled, this listener reports the cancelled dialog to
 * ProfileContract.ProfileActions.onDialogClick. It keeps the callback for as long as it stays
 * registered, and instances come only from create.
 */
package com.syronix.india.ui.usercenter.views;

import android.content.DialogInterface;

import com.syronix.india.authentication.contract.ProfileContract;

final class AuthCancelListener implements DialogInterface.OnCancelListener {
  private final ProfileContract.ProfileActions callback;

  private AuthCancelListener(ProfileContract.ProfileActions callback) {
    this.callback = callback;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    callback.onDialogClick(dialog);
  }


  public static DialogInterface.OnCancelListener create(ProfileContract.ProfileActions callback) {
    return new AuthCancelListener(callback);
  }
}
