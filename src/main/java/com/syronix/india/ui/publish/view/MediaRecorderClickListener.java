package com.syronix.india.ui.publish.view;

import android.view.View;

/**
 * Passes the clicked view on to MediaRecorderActivity.onClick, so one listener can serve several
 * views.
 */
final class MediaRecorderClickListener implements View.OnClickListener {
  private final MediaRecorderActivity activity;

  private MediaRecorderClickListener(MediaRecorderActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View p1) {
    activity.onClick(p1);
  }

  public static View.OnClickListener create(MediaRecorderActivity activity) {
    return new MediaRecorderClickListener(activity);
  }
}
