/*
 * Dismiss handler that clears VersionActivity.debugDialog whenever the dialog closes by any route,
 * including closes that never pass through a button listener, such as a back press.
 */
package com.syronix.india.ui.usercenter.views;

import android.content.DialogInterface;

final class VersionDismissListener implements DialogInterface.OnDismissListener {
  private final VersionActivity activity;

  private VersionDismissListener(VersionActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnDismissListener create(VersionActivity activity) {
    return new VersionDismissListener(activity);
  }

  @Override
  public void onDismiss(DialogInterface argument) {
    // As VersionActivity's dismiss listener: the debug dialog can be opened again.
    activity.debugDialog = null;
  }
}
