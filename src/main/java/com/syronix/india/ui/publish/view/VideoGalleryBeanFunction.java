/*
 * Rx mapping function that binds an activity and a VideoBean, then passes each incoming Integer
 * with them to VideoGalleryActivity.access$7700 and returns that result.
 */
package com.syronix.india.ui.publish.view;

import com.syronix.india.model.entity.VideoBean;

final class VideoGalleryBeanFunction implements rx.functions.Func1 {
  private final VideoGalleryActivity activity;
  private final VideoBean bean;

  private VideoGalleryBeanFunction(VideoGalleryActivity activity, VideoBean bean) {
    this.activity = activity;
    this.bean = bean;
  }

  @Override
  public Object call(Object p1) {
    // A non-Integer input throws ClassCastException.
    return VideoGalleryActivity.access$7700(activity, bean, (Integer) p1);
  }

  public static rx.functions.Func1 create(VideoGalleryActivity activity, VideoBean bean) {
    return new VideoGalleryBeanFunction(activity, bean);
  }
}
