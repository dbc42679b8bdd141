package com.syronix.india.ui.publish.view;

import android.view.View;

/**
 * Holds a strong reference to the activity for as long as a view keeps this listener.
 */
final class GalleryClickListener implements View.OnClickListener {
  private final GalleryActivity activity;

  private GalleryClickListener(GalleryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View p1) {
    GalleryActivity.access$7900(activity, p1);
  }

  public static View.OnClickListener create(GalleryActivity activity) {
    return new GalleryClickListener(activity);
  }
}
