package com.syronix.india.ui.publish.view;

import android.view.View;

/**
 * The exit dialog's leave button: finishes the activity. Holds a strong reference to the
 * activity for as long as a view keeps it.
 */
final class PublishSendClickListener implements View.OnClickListener {
  private final PublishActivity activity;

  private PublishSendClickListener(PublishActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View p1) {
    activity.finish();
  }

  public static View.OnClickListener create(PublishActivity activity) {
    return new PublishSendClickListener(activity);
  }
}
