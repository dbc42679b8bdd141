package com.syronix.india.ui.usercenter.views;

import android.view.View;
import com.syronix.india.app.UserManager;
import com.syronix.india.model.entity.UserInfo;
import com.caishi.astraealib.util.DateUtils;
import com.live.hola.chat.R;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Shows and saves the birthday picked in VerifyStepOneFragment. month stays zero-based as the
 * picker gives it.
 */
final class VerifyStepOneDateListener implements DatePickerDialog.OnDateSetListener {
  private final VerifyStepOneFragment fragment;

  private VerifyStepOneDateListener(VerifyStepOneFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onDateSet(DatePicker picker, int year, int month, int day) {
     // As VerifyStepOneFragment does for a picked birthday: shown at once, then saved. The date fields
     // replace today's, so the saved value keeps the current time of day.
     Calendar calendar = Calendar.getInstance();
     calendar.set(year, month, day);
     long birthday = calendar.getTimeInMillis();
     fragment.mTvBirthday.setVisibility(View.VISIBLE);
     Date date = new Date(birthday);
     fragment.mTvBirthday.setText(new SimpleDateFormat(fragment.getString(R.string.date_format3), Locale.getDefault()).format(date));
     calendar.setTime(date);
     fragment.mTvConstellation.setVisibility(View.GONE);
     fragment.mTvConstellation.setText(DateUtils.getConstellation(calendar));
     UserInfo user = UserManager.getUser();
     user.birthday = birthday;
     fragment.presenter.saveUserInfo(user);
  }


  public static DatePickerDialog.OnDateSetListener create(VerifyStepOneFragment fragment) {
    return new VerifyStepOneDateListener(fragment);
  }
}
