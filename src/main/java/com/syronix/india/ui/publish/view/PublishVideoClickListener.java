package com.syronix.india.ui.publish.view;

import android.view.View;

/**
 * Holds a strong reference to the activity for as long as a view keeps it.
 */
final class PublishVideoClickListener implements View.OnClickListener {
  private final PublishVideoActivity activity;

  private PublishVideoClickListener(PublishVideoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View p1) {
    PublishVideoActivity.access$6700(activity, p1);
  }

  public static View.OnClickListener create(PublishVideoActivity activity) {
    return new PublishVideoClickListener(activity);
  }
}
