package com.syronix.india.ui.usercenter.views;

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
    // Forwards the dialog and button identifier to AlertActivity.onPositiveClick. It does not
    // dismiss anything itself.
    AlertActivity.onPositiveClick(activity, arg0,arg1);
  }
}
