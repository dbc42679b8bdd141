/*
 * Click listener bound to one MomentDetailsActivity; create() is the only outside way to build
 * one, and every click hands the clicked view to onDetailsClick.
 */
package com.syronix.india.ui.feed.views;

import android.view.View;

final class MomentDetailsClickListener implements View.OnClickListener {
  private final MomentDetailsActivity activity;

  private MomentDetailsClickListener(MomentDetailsActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(MomentDetailsActivity activity) {
    return new MomentDetailsClickListener(activity);
  }

  @Override public void onClick(View view) {
    activity.onDetailsClick(view);
  }
}
