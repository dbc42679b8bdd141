package com.syronix.india.ui.publish.view;

final class VideoGalleryErrorAction implements e.c.b_2 {
  private final VideoGalleryActivity activity;

  private VideoGalleryErrorAction(VideoGalleryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void call(Object p1) {
    // Throws ClassCastException if the value is not a Throwable.
    VideoGalleryActivity.access$7900(activity, (Throwable) p1);
  }

  public static e.c.b_2 create(VideoGalleryActivity activity) {
    return new VideoGalleryErrorAction(activity);
  }
}
