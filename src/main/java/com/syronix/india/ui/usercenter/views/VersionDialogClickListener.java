/*
 * Dialog button handler that only sets VersionActivity.debugDialog to null. It does not dismiss or
 * read the dialog, and it ignores the button index it receives.
 */
package com.syronix.india.ui.usercenter.views;

import android.content.DialogInterface;

final class VersionDialogClickListener implements DialogInterface.OnClickListener {
  private final VersionActivity activity;

  private VersionDialogClickListener(VersionActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(VersionActivity activity) {
    return new VersionDialogClickListener(activity);
  }

  @Override
  public void onClick(DialogInterface arg0, int arg1) {
    // As VersionActivity's cancel button: the debug dialog can be opened again.
    activity.debugDialog = null;
  }
}
