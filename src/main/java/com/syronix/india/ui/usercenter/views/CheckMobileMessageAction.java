package com.syronix.india.ui.usercenter.views;

import com.live.hola.chat.R;
import rx.functions.Action1;

final class CheckMobileMessageAction implements Action1 {
  private final CheckMobileActivity activity;

  private CheckMobileMessageAction(CheckMobileActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(CheckMobileActivity activity) {
    return new CheckMobileMessageAction(activity);
  }

  @Override
  public void call(Object argument) {
    // The argument is cast to CharSequence, so a value of any other type throws
    // ClassCastException. Confirm is enabled only once at least four characters are entered.
    if (((CharSequence) argument).length() >= 4) {
      activity.mOk.setBackgroundResource(R.drawable.bg_rating_submit);
      activity.mOk.setEnabled(true);
    } else {
      activity.mOk.setBackgroundResource(R.drawable.bg_rating_gray);
      activity.mOk.setEnabled(false);
    }
  }
}
