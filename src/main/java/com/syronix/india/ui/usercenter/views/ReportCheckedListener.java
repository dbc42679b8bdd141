package com.syronix.india.ui.usercenter.views;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Shows ReportActivity's remark area while the "other" reason is checked, and hides it otherwise.
 */
final class ReportCheckedListener implements CompoundButton.OnCheckedChangeListener {
  private final ReportActivity activity;

  private ReportCheckedListener(ReportActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked) {
     activity.editArea.setVisibility(isChecked ? View.VISIBLE : View.GONE);
  }


  public static CompoundButton.OnCheckedChangeListener create(ReportActivity activity) {
    return new ReportCheckedListener(activity);
  }
}
