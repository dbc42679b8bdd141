/*
 * Forwards each click to the static MomentDetailsActivity.onSend with the activity captured by
 * create and the clicked view, keeping that activity referenced while the listener lives.
 */
package com.syronix.india.ui.feed.views;

import android.view.View;

final class MomentDetailsFifthClickListener implements View.OnClickListener {
  private final MomentDetailsActivity activity;

  private MomentDetailsFifthClickListener(MomentDetailsActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    MomentDetailsActivity.onSend(activity, view);
  }

  public static View.OnClickListener create(MomentDetailsActivity activity) {
    return new MomentDetailsFifthClickListener(activity);
  }
}
