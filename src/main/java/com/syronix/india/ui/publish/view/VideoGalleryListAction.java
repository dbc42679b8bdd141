package com.syronix.india.ui.publish.view;

import java.util.ArrayList;

final class VideoGalleryListAction implements rx.functions.Action1 {
  private final VideoGalleryActivity activity;

  private VideoGalleryListAction(VideoGalleryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void call(Object p1) {
    // The loaded list replaces the adapter's data in full. The raw ArrayList cast checks only the
    // list type, not its elements.
    activity.showLoading(false, "");
    activity.adapter.setNewData((ArrayList) p1);
  }

  public static rx.functions.Action1 create(VideoGalleryActivity activity) {
    return new VideoGalleryListAction(activity);
  }
}
