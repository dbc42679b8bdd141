/*
 * Reacts to the confirmation dialog by working directly on PartnerBindActivity's loading display,
 * its submit step and its confirmDialog field.
 */
package com.syronix.india.authentication.view;

import android.content.DialogInterface;
import com.live.hola.chat.R;

/**
 * The bind confirmation's buttons, as in PartnerBindActivity.onClick: positive submits the bind,
 * negative closes the dialog.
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
    if (which == DialogInterface.BUTTON_POSITIVE) {
      // The loading indicator is shown before submitBind, so it is visible while the bind is sent.
      activity.showLoading(true, activity.getString(R.string.dsd));
      activity.submitBind();
    } else if (which == DialogInterface.BUTTON_NEGATIVE) {
      activity.confirmDialog.dismiss();
      // Clearing the field after the dismiss marks that no confirmation is showing. Any other
      // button code, such as neutral, does nothing.
      activity.confirmDialog = null;
    }
  }
}
