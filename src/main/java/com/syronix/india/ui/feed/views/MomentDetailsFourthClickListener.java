/*
 * Forwards each click to the static MomentDetailsActivity.onIncrementClick, passing the activity
 * captured by create and the clicked view; the listener holds that activity for its lifetime.
 */
package com.syronix.india.ui.feed.views;

import android.view.View;

final class MomentDetailsFourthClickListener implements View.OnClickListener {
  private final MomentDetailsActivity activity;

  private MomentDetailsFourthClickListener(MomentDetailsActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    MomentDetailsActivity.onIncrementClick(activity, view);
  }

  public static View.OnClickListener create(MomentDetailsActivity activity) {
    return new MomentDetailsFourthClickListener(activity);
  }
}
