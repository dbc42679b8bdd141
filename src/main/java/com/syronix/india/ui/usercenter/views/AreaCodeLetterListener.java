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
    // Jumps the full list to the first entry for the letter chosen on the side bar.
    activity.mListView.setSelection(activity.allCitiesAdapter.getLetterPosition(argument));
  }
}
