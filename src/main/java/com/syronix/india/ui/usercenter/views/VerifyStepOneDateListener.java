package com.syronix.india.ui.usercenter.views;

import com.syronix.india.app.UserManager;
import com.syronix.india.model.entity.UserInfo;
import java.util.Calendar;
import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Shows (VerifyStepOneFragment.showBirthday) and saves the picked birthday. month stays
 * zero-based as the picker gives it.
 */
final class VerifyStepOneDateListener implements DatePickerDialog.OnDateSetListener {
  private final VerifyStepOneFragment fragment;

  private VerifyStepOneDateListener(VerifyStepOneFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onDateSet(DatePicker picker, int year, int month, int day) {
     // getInstance starts from the current moment, and set changes only the year, month and day.
     // The saved time therefore keeps today's time of day: picking 1990, 0, 15 at 14:30 gives 15
     // January 1990, 14:30.
     Calendar selected = Calendar.getInstance();
     selected.set(year, month, day);
     long timeInMillis = selected.getTimeInMillis();
     fragment.showBirthday(timeInMillis);
     // The user object returned by UserManager is changed in place and then handed to the
     // presenter to be saved.
     UserInfo info = UserManager.getUser();
     info.birthday = timeInMillis;
     fragment.presenter.saveUserInfo(info);
  }


  public static DatePickerDialog.OnDateSetListener create(VerifyStepOneFragment fragment) {
    return new VerifyStepOneDateListener(fragment);
  }
}
