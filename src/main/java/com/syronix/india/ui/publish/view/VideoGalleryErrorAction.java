package com.syronix.india.ui.publish.view;

final class VideoGalleryErrorAction implements rx.functions.Action1 {
  private final VideoGalleryActivity activity;

  private VideoGalleryErrorAction(VideoGalleryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void call(Object p1) {
    // Throws ClassCastException if the value is not a Throwable.
    VideoGalleryActivity.access$7900(activity, (Throwable) p1);
  }

  public static rx.functions.Action1 create(VideoGalleryActivity activity) {
    return new VideoGalleryErrorAction(activity);
  }
}
