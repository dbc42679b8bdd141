package com.syronix.india.ui.usercenter.views;

import com.syronix.india.ui.citylist.SideLetterBar;

/**
 * Jumps SelectCityActivity's list to the first city of each selected letter. It holds the activity while it stays
 * registered.
 */
final class SideLetterListener implements SideLetterBar.LetterSelectListener {
  private final SelectCityActivity activity;

  private SideLetterListener(SelectCityActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onLetterChanged(String letter) {
    activity.mListView.setSelection(activity.cityAdapter.getLetterPosition(letter));
  }


  public static SideLetterBar.LetterSelectListener create(SelectCityActivity activity) {
    return new SideLetterListener(activity);
  }
}
