/*
 * Forwards each click to the static MomentDetailsActivity.onAddClick with the activity captured by
 * create and the clicked view, holding that activity for as long as the listener exists.
 */
package com.syronix.india.ui.feed.views;

import android.view.View;

final class MomentDetailsSecondClickListener implements View.OnClickListener {
  private final MomentDetailsActivity activity;

  private MomentDetailsSecondClickListener(MomentDetailsActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    MomentDetailsActivity.onAddClick(activity, view);
  }

  public static View.OnClickListener create(MomentDetailsActivity activity) {
    return new MomentDetailsSecondClickListener(activity);
  }
}
