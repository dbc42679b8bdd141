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
    // As AlertActivity's dialogs do for the negative button: back to the main page, then finish.
    arg0.dismiss();
    activity.returnToMain();
    activity.finish();
  }
}
