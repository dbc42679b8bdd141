package com.syronix.india.ui.usercenter.views;

import com.syronix.india.ui.citylist.SideLetterBar;

final class AreaCodeLetterListener implements SideLetterBar.LetterSelectListener {
  private final AreaCodeActivity activity;

  private AreaCodeLetterListener(AreaCodeActivity activity) {
    this.activity = activity;
  }

  public static SideLetterBar.LetterSelectListener create(AreaCodeActivity activity) {
    return new AreaCodeLetterListener(activity);
  }

  @Override
  public void onLetterChanged(String argument) {
    // Receives the letter chosen on the side bar and forwards it unchanged to the activity.
    AreaCodeActivity.onLetterSelected(activity, argument);
  }
}
