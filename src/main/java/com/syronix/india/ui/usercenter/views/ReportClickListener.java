/*
 * Forwards any click on the view it is attached to into ReportActivity.onViewClicked. That method
 * takes no arguments, so the clicked view is not passed on.
 */
package com.syronix.india.ui.usercenter.views;

import android.view.View;

/**
 * Click listener that submits the report through ReportActivity.onViewClicked.
 */
final class ReportClickListener implements View.OnClickListener {
  private final ReportActivity activity;

  private ReportClickListener(ReportActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ReportActivity activity) {
    return new ReportClickListener(activity);
  }

  @Override
  public void onClick(View arg0) {
    activity.onViewClicked();
  }
}
