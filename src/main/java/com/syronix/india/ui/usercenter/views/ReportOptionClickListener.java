package com.syronix.india.ui.usercenter.views;

import android.view.View;

final class ReportOptionClickListener implements View.OnClickListener {
  private final ReportActivity activity;

  private ReportOptionClickListener(ReportActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ReportActivity activity) {
    return new ReportOptionClickListener(activity);
  }

  @Override
  public void onClick(View arg0) {
    // Forwards the clicked option view to ReportActivity.onOptionClick.
    ReportActivity.onOptionClick(activity, arg0);
  }
}
