/*
 * Handles the ok button that CustomDialogs wires up: it closes the dialog, then passes the
 * positive button code to an optional listener.
 */
package com.syronix.india.authentication.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

final class DialogConfirmClickListener implements View.OnClickListener {
  private final Dialog dialog;
  private final DialogInterface.OnClickListener listener;

  private DialogConfirmClickListener(Dialog dialog, DialogInterface.OnClickListener listener) {
    this.dialog = dialog;
    this.listener = listener;
  }

  public static View.OnClickListener create(Dialog dialog,
      DialogInterface.OnClickListener listener) {
    return new DialogConfirmClickListener(dialog, listener);
  }

  @Override
  public void onClick(View v) {
    // Dismissing first means the dialog is already closed when the listener runs.
    dialog.dismiss();
    // With a null listener the button only closes the dialog.
    if (listener != null) {
      listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }
  }
}
