package com.syronix.india.ui.usercenter.views;

import android.widget.CompoundButton;

/**
 * Forwards each check change, with the button and its new state, to ReportActivity.
 */
final class ReportCheckedListener implements CompoundButton.OnCheckedChangeListener {
  private final ReportActivity activity;

  private ReportCheckedListener(ReportActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked) {
     ReportActivity.access$8300(activity,button,isChecked);
  }


  public static CompoundButton.OnCheckedChangeListener create(ReportActivity activity) {
    return new ReportCheckedListener(activity);
  }
}
