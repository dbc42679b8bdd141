package com.syronix.india.ui.usercenter.views;

import android.content.DialogInterface;
import android.widget.EditText;

final class DebugInputClickListener implements DialogInterface.OnClickListener {
  private final DebugActivity.SettingsFragment handler;

  private final EditText input;

  private DebugInputClickListener(DebugActivity.SettingsFragment handler, EditText input) {
    this.handler = handler;
    this.input = input;
  }

  public static DialogInterface.OnClickListener create(DebugActivity.SettingsFragment handler, EditText input) {
    return new DebugInputClickListener(handler, input);
  }

  @Override
  public void onClick(DialogInterface arg0, int arg1) {
    // The settings fragment and EditText are captured at creation. The handler gets both, together
    // with the dialog and the clicked button.
    DebugActivity.SettingsFragment.onInputConfirmed(handler, input,arg0,arg1);
  }
}
