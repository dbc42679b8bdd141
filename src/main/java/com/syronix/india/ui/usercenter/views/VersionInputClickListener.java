package com.syronix.india.ui.usercenter.views;

import android.content.DialogInterface;
import android.widget.EditText;

final class VersionInputClickListener implements DialogInterface.OnClickListener {
  private final VersionActivity activity;

  /**
   * The EditText is captured at creation. The handler receives this exact field along with the
   * dialog and the clicked button.
   */
  private final EditText text;

  private VersionInputClickListener(VersionActivity activity, EditText text) {
    this.activity = activity;
    this.text = text;
  }

  public static DialogInterface.OnClickListener create(VersionActivity activity, EditText text) {
    return new VersionInputClickListener(activity,text);
  }

  @Override
  public void onClick(DialogInterface arg0, int arg1) {
    VersionActivity.onInputConfirmed(activity, text,arg0,arg1);
  }
}
