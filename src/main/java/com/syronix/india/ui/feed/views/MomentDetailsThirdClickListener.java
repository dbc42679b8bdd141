package com.syronix.india.ui.feed.views;

import android.view.View;

/**
 * Forwards clicks to MomentDetailsActivity.onMenuClick and holds the activity for as long as the
 * listener exists.
 */
final class MomentDetailsThirdClickListener implements View.OnClickListener {
  private final MomentDetailsActivity activity;

  private MomentDetailsThirdClickListener(MomentDetailsActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    MomentDetailsActivity.onMenuClick(activity, view);
  }

  public static View.OnClickListener create(MomentDetailsActivity activity) {
    return new MomentDetailsThirdClickListener(activity);
  }
}
