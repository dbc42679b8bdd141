/*
 * Click listener bound to one MomentDetailsActivity; create() is the only outside way to build
 * one, and every click hands the clicked view to the activity's onShareClick.
 */
package com.syronix.india.ui.feed.views;

import android.view.View;

final class MomentDetailsShareClickListener implements View.OnClickListener {
  private final MomentDetailsActivity activity;

  private MomentDetailsShareClickListener(MomentDetailsActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(MomentDetailsActivity activity) {
    return new MomentDetailsShareClickListener(activity);
  }

  @Override public void onClick(View view) {
    activity.onShareClick(view);
  }
}
