package com.syronix.india.ui.publish.view;

import android.view.View;

/**
 * The camera tile: starts recording. Holds a strong reference to the activity for as long as a
 * view keeps it.
 */
final class VideoGalleryClickListener implements View.OnClickListener {
  private final VideoGalleryActivity activity;

  private VideoGalleryClickListener(VideoGalleryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View p1) {
    activity.startRecording();
  }

  public static View.OnClickListener create(VideoGalleryActivity activity) {
    return new VideoGalleryClickListener(activity);
  }
}
