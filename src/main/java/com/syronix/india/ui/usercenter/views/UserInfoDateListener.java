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
 * Shows and saves the birthday picked in UserInfoActivity. month is the picker's zero-based value.
 */
final class UserInfoDateListener implements DatePickerDialog.OnDateSetListener {
  private final UserInfoActivity activity;

  private UserInfoDateListener(UserInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDateSet(DatePicker picker, int year, int month, int day) {
     // As UserInfoActivity does for a picked birthday: shown at once, then saved. The date fields
     // replace today's, so the saved value keeps the current time of day.
     Calendar calendar = Calendar.getInstance();
     calendar.set(year, month, day);
     long birthday = calendar.getTimeInMillis();
     activity.mTvBirthday.setVisibility(View.VISIBLE);
     Date date = new Date(birthday);
     activity.mTvBirthday.setText(new SimpleDateFormat(activity.getString(R.string.date_format3), Locale.getDefault()).format(date));
     calendar.setTime(date);
     activity.mTvConstellation.setVisibility(View.GONE);
     activity.mTvConstellation.setText(DateUtils.getConstellation(calendar));
     UserInfo user = UserManager.getUser();
     user.birthday = birthday;
     activity.presenter.saveUserInfo(user);
  }


  public static DatePickerDialog.OnDateSetListener create(UserInfoActivity activity) {
    return new UserInfoDateListener(activity);
  }
}
