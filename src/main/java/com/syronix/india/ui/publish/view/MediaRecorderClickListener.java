package com.syronix.india.ui.publish.view;

import android.view.View;

/**
 * Passes the clicked view on, so one listener can serve several views.
 */
final class MediaRecorderClickListener implements View.OnClickListener {
  private final MediaRecorderActivity activity;

  private MediaRecorderClickListener(MediaRecorderActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View p1) {
    MediaRecorderActivity.access$7200(activity, p1);
  }

  public static View.OnClickListener create(MediaRecorderActivity activity) {
    return new MediaRecorderClickListener(activity);
  }
}
