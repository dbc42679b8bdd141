/*
 * Forwards a dialog cancel to the publish presenter's onDialogCancel, passing the canceled
 * DialogInterface unchanged so the presenter decides what follows.
 */
package com.syronix.india.ui.publish.view;

import android.content.DialogInterface;

import com.syronix.india.ui.publish.contract.PublishContract;

/**
 * Holds the presenter rather than the activity, and sends every cancel to it.
 */
final class PublishCancelListener implements DialogInterface.OnCancelListener {
  private final PublishContract.PublishPresenter dialogHandler;

  private PublishCancelListener(PublishContract.PublishPresenter dialogHandler) {
    this.dialogHandler = dialogHandler;
  }

  @Override
  public void onCancel(DialogInterface p1) {
    dialogHandler.onDialogCancel(p1);
  }

  /**
   * Each call builds a new instance that keeps the presenter reachable while the dialog holds it.
   */
  public static DialogInterface.OnCancelListener create(PublishContract.PublishPresenter dialogHandler) {
    return new PublishCancelListener(dialogHandler);
  }
}
