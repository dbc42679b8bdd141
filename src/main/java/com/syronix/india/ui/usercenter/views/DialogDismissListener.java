/*
 * Forwards a dialog's dismissal to a PublishContract.PublishPresenter by calling its cancel method
 * with the dismissed dialog. The presenter is therefore told of every dismissal, whether it came
 * from a button, a back press or code.
 */
package com.syronix.india.ui.usercenter.views;

import android.content.DialogInterface;

import com.syronix.india.ui.usercenter.contract.PublishContract;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
  private final PublishContract.PublishPresenter callback;

  private DialogDismissListener(PublishContract.PublishPresenter callback) {
    this.callback = callback;
  }

  public static DialogInterface.OnDismissListener create(PublishContract.PublishPresenter callback) {
    return new DialogDismissListener(callback);
  }

  @Override
  public void onDismiss(DialogInterface argument) {
    callback.cancel(argument);
  }
}
