package com.syronix.india.ui.main;

import android.widget.CompoundButton;

/**
 * Sends switch changes to the presenter of the fragment given to create. It holds that fragment
 * strongly.
 */
final class UserCenterCheckedListener implements CompoundButton.OnCheckedChangeListener {
  private final UserCenterFragment fragment;

  private UserCenterCheckedListener(UserCenterFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onCheckedChanged(CompoundButton view, boolean checked) {
    fragment.presenter.onCheckedChanged(view, checked);
  }

  public static CompoundButton.OnCheckedChangeListener create(UserCenterFragment fragment) {
    return new UserCenterCheckedListener(fragment);
  }
}
