/*
 * Captures an activity and one PhotoEntry so showNewPhoto(entry) can be deferred as a Runnable,
 * running on whichever thread executes it.
 */
package com.syronix.india.ui.publish.view;

import com.syronix.india.model.entity.PhotoEntry;

final class GalleryPhotoRunnable implements Runnable {
  private final GalleryActivity activity;
  private final PhotoEntry entry;

  private GalleryPhotoRunnable(GalleryActivity activity, PhotoEntry entry) {
    this.activity = activity;
    this.entry = entry;
  }

  @Override
  public void run() {
    activity.showNewPhoto(entry);
  }

  /**
   * Each call builds a separate instance.
   */
  public static Runnable create(GalleryActivity activity, PhotoEntry entry) {
    return new GalleryPhotoRunnable(activity, entry);
  }
}
