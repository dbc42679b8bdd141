package com.syronix.india.authentication.view;

import android.content.DialogInterface;

/**
 * Hands the stored handler, the dialog and the button id to the static handleConfirm, so the
 * handler's state is used for every button.
 */
final class PartnerBindConfirmListener implements DialogInterface.OnClickListener {
  private final PartnerBindConfirmHandler handler;

  private PartnerBindConfirmListener(PartnerBindConfirmHandler handler) {
    this.handler = handler;
  }

  public static DialogInterface.OnClickListener create(PartnerBindConfirmHandler handler) {
    return new PartnerBindConfirmListener(handler);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    PartnerBindConfirmHandler.handleConfirm(handler, dialog, which);
  }
}
