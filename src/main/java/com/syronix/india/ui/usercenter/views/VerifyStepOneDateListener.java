package com.syronix.india.ui.usercenter.views;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Forwards the picked date to VerifyStepOneFragment unchanged. month stays zero-based as the
 * picker gives it.
 */
final class VerifyStepOneDateListener implements DatePickerDialog.OnDateSetListener {
  private final VerifyStepOneFragment fragment;

  private VerifyStepOneDateListener(VerifyStepOneFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onDateSet(DatePicker picker, int year, int month, int day) {
     VerifyStepOneFragment.access$6900(fragment,picker,year,month,day);
  }


  public static DatePickerDialog.OnDateSetListener create(VerifyStepOneFragment fragment) {
    return new VerifyStepOneDateListener(fragment);
  }
}
