/*
 * Passes a cancelled dialog to ReportActivity.onLoadingCancelled. Cancellation fires on a back
 * press, an outside touch or an explicit cancel call, but not on a plain dismiss.
 */
package com.syronix.india.ui.usercenter.views;

import android.content.DialogInterface;

final class ReportCancelListener implements DialogInterface.OnCancelListener {
  private final ReportActivity activity;

  private ReportCancelListener(ReportActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnCancelListener create(ReportActivity activity) {
    return new ReportCancelListener(activity);
  }

  @Override
  public void onCancel(DialogInterface argument) {
    activity.onLoadingCancelled(argument);
  }
}
