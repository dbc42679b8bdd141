package com.syronix.india.ui.feed.views;

import android.view.View;

/**
 * Opens the more menu of MomentDetailsActivity (showMoreMenu) on click, and holds the activity for as long as the
 * listener exists.
 */
final class MomentDetailsThirdClickListener implements View.OnClickListener {
  private final MomentDetailsActivity activity;

  private MomentDetailsThirdClickListener(MomentDetailsActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    activity.showMoreMenu();
  }

  public static View.OnClickListener create(MomentDetailsActivity activity) {
    return new MomentDetailsThirdClickListener(activity);
  }
}
