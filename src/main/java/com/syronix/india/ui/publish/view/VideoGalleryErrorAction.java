/*
 * Rx error callback holding the activity; the Throwable is never read, so every failure gets the
 * same handling.
 */
package com.syronix.india.ui.publish.view;

import com.live.hola.chat.R;

final class VideoGalleryErrorAction implements rx.functions.Action1 {
  private final VideoGalleryActivity activity;

  private VideoGalleryErrorAction(VideoGalleryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void call(Object p1) {
    // A failed gallery load: hides the loading dialog and tells the user.
    activity.showLoading(false, "");
    // The message is the load_gallery_failed string; the value 1 goes to showToastWithDuration as
    // is.
    activity.showToastWithDuration(activity.getString(R.string.load_gallery_failed), 1);
  }

  public static rx.functions.Action1 create(VideoGalleryActivity activity) {
    return new VideoGalleryErrorAction(activity);
  }
}
