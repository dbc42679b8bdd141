package com.syronix.india.authentication.view;

import com.live.hola.chat.R;
import rx.functions.Action1;

/**
 * Highlights the code hint once the mobile number text has full length. The value must be a
 * CharSequence.
 */
final class BindMobileTextAction implements Action1 {
  private final BindMobileActivity activity;

  private BindMobileTextAction(BindMobileActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(BindMobileActivity activity) {
    return new BindMobileTextAction(activity);
  }

  @Override
  public void call(Object object) {
    activity.mTvCode.setTextColor(activity.getResources().getColor(((CharSequence) object).length()
        == activity.codeLength ? R.color.tab_selected : R.color.login_input_hint));
  }
}
