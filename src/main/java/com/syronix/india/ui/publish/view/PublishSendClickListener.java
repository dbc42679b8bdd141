package com.syronix.india.ui.publish.view;

import android.view.View;

/**
 * Holds a strong reference to the activity for as long as a view keeps it.
 */
final class PublishSendClickListener implements View.OnClickListener {
  private final PublishActivity activity;

  private PublishSendClickListener(PublishActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View p1) {
    PublishActivity.access$7700(activity, p1);
  }

  public static View.OnClickListener create(PublishActivity activity) {
    return new PublishSendClickListener(activity);
  }
}
