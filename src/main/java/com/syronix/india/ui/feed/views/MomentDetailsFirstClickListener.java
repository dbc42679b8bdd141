package com.syronix.india.ui.feed.views;

import android.view.View;

/**
 * Forwards clicks to MomentDetailsActivity.onClick(View) and holds the activity for as long as the
 * listener exists.
 */
final class MomentDetailsFirstClickListener implements View.OnClickListener {
  private final MomentDetailsActivity activity;

  private MomentDetailsFirstClickListener(MomentDetailsActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    activity.onClick(view);
  }

  public static View.OnClickListener create(MomentDetailsActivity activity) {
    return new MomentDetailsFirstClickListener(activity);
  }
}
