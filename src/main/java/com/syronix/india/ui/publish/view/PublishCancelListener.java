package com.syronix.india.ui.publish.view;

import android.content.DialogInterface;

import com.syronix.india.ui.publish.contract.PublishPresenter;

/**
 * Holds the dialog handler rather than the activity, and sends every cancel to it.
 */
final class PublishCancelListener implements DialogInterface.OnCancelListener {
  private final PublishPresenter.DialogHandler dialogHandler;

  private PublishCancelListener(PublishPresenter.DialogHandler dialogHandler) {
    this.dialogHandler = dialogHandler;
  }

  @Override
  public void onCancel(DialogInterface p1) {
    // The dialog that was cancelled is the one passed on.
    dialogHandler.onDialogCancel(p1);
  }

  public static DialogInterface.OnCancelListener create(PublishPresenter.DialogHandler dialogHandler) {
    return new PublishCancelListener(dialogHandler);
  }
}
