package com.syronix.india.authentication.view;

import android.content.DialogInterface;

/**
 * Passes both the dialog and the pressed button id to handleDialogClick, so one listener can serve
 * every button.
 */
final class PartnerBindDialogClickListener implements DialogInterface.OnClickListener {
  private final PartnerBindActivity activity;

  private PartnerBindDialogClickListener(PartnerBindActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(PartnerBindActivity activity) {
    return new PartnerBindDialogClickListener(activity);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    PartnerBindActivity.handleDialogClick(activity, dialog, which);
  }
}
