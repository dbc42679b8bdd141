/*
 * Routes a dialog's cancel, such as a back press or an outside touch, to the profile handler's
 * onDialogClick with the same dialog; the private constructor leaves create as the only way to
 * build one.
 */
package com.syronix.india.authentication.view;

import android.content.DialogInterface;

import com.syronix.india.authentication.contract.ProfileContract;

final class AuthCancelListener implements DialogInterface.OnCancelListener {
  private final ProfileContract.ProfileActions handler;

  private AuthCancelListener(ProfileContract.ProfileActions handler) {
    this.handler = handler;
  }

  public static DialogInterface.OnCancelListener create(ProfileContract.ProfileActions handler) {
    return new AuthCancelListener(handler);
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    handler.onDialogClick(dialog);
  }
}
