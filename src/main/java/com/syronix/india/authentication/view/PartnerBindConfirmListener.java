package com.syronix.india.authentication.view;

import android.content.DialogInterface;

/**
 * The bind-success dialog's buttons: any of them finishes PartnerBindActivity, as its transfer
 * callback does.
 */
final class PartnerBindConfirmListener implements DialogInterface.OnClickListener {
  private final PartnerBindActivity activity;

  private PartnerBindConfirmListener(PartnerBindActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(PartnerBindActivity activity) {
    return new PartnerBindConfirmListener(activity);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.finish();
  }
}
