package com.syronix.india.ui.publish.view;

import java.util.ArrayList;

final class VideoGalleryListAction implements rx.functions.Action1 {
  private final VideoGalleryActivity activity;

  private VideoGalleryListAction(VideoGalleryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void call(Object p1) {
    // The raw ArrayList cast checks only the list type, not its elements.
    VideoGalleryActivity.access$7800(activity, (ArrayList) p1);
  }

  public static rx.functions.Action1 create(VideoGalleryActivity activity) {
    return new VideoGalleryListAction(activity);
  }
}
