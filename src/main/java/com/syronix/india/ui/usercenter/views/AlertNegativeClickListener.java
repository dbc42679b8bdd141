package com.syronix.india.ui.usercenter.views;

import android.content.DialogInterface;

final class AlertNegativeClickListener implements DialogInterface.OnClickListener {
  private final AlertActivity activity;

  private AlertNegativeClickListener(AlertActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(AlertActivity activity) {
    return new AlertNegativeClickListener(activity);
  }

  @Override
  public void onClick(DialogInterface arg0, int arg1) {
    // Forwards the dialog and button identifier to AlertActivity.onNegativeClick. It does not
    // dismiss anything itself.
    AlertActivity.onNegativeClick(activity, arg0,arg1);
  }
}
