/*
 * Click handler that lets a label toggle ReportActivity's "other" checkbox by reading its current
 * state and setting the opposite on each tap. Any checked-change listener on the box then fires as
 * well.
 */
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
    // A tap on the "other" label flips ReportActivity's "other" checkbox.
    activity.otherCheckBox.setChecked(!activity.otherCheckBox.isChecked());
  }
}
