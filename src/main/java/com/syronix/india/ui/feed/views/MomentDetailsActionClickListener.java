/*
 * Click listener bound to one MomentDetailsActivity; create() is the only outside way to build
 * one, and every click hands the clicked view to the activity's onActionClick.
 */
package com.syronix.india.ui.feed.views;

import android.view.View;

final class MomentDetailsActionClickListener implements View.OnClickListener {
  private final MomentDetailsActivity activity;

  private MomentDetailsActionClickListener(MomentDetailsActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(MomentDetailsActivity activity) {
    return new MomentDetailsActionClickListener(activity);
  }

  @Override public void onClick(View view) {
    activity.onActionClick(view);
  }
}
