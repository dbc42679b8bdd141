/*
 * Passes a date picked in the DatePickerDialog, unchanged, to UserInfoActivity.onBirthdaySet. The
 * month stays zero-based, as DatePicker delivers it, so any conversion is left to the activity.
 */
package com.syronix.india.ui.usercenter.views;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class UserInfoDateListener implements DatePickerDialog.OnDateSetListener {
  private final UserInfoActivity activity;

  private UserInfoDateListener(UserInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDateSet(DatePicker picker, int year, int month, int day) {
     activity.onBirthdaySet(picker, year, month, day);
  }


  public static DatePickerDialog.OnDateSetListener create(UserInfoActivity activity) {
    return new UserInfoDateListener(activity);
  }
}
