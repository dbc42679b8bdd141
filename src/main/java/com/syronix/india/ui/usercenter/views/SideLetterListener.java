package com.syronix.india.ui.usercenter.views;

import com.syronix.india.ui.citylist.SideLetterBar;

/**
 * Forwards each letter selection to SelectCityActivity. It holds the activity while it stays
 * registered.
 */
final class SideLetterListener implements SideLetterBar.LetterSelectListener {
  private final SelectCityActivity activity;

  private SideLetterListener(SelectCityActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onLetterChanged(String letter) {
    SelectCityActivity.access$7100( activity,letter);
  }


  public static SideLetterBar.LetterSelectListener create(SelectCityActivity activity) {
    return new SideLetterListener(activity);
  }
}
