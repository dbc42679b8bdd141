package com.syronix.india.ui.publish.view;

import android.view.View;

/**
 * Passes the clicked view on, so the activity can tell views apart.
 */
final class PublishClickListener implements View.OnClickListener {
  private final PublishActivity activity;

  private PublishClickListener(PublishActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View p1) {
    PublishActivity.access$7300(activity, p1);
  }

  public static View.OnClickListener create(PublishActivity activity) {
    return new PublishClickListener(activity);
  }
}
