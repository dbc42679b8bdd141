package com.syronix.india.ui.publish.view;

import android.app.Activity;
import android.view.View;
import java.util.ArrayList;

/**
 * The confirm button: hands the selection back through GalleryHolder and closes the picker, as
 * GalleryActivity does. Holds a strong reference to the activity for as long as a view keeps this
 * listener.
 */
final class GalleryClickListener implements View.OnClickListener {
  private final GalleryActivity activity;

  private GalleryClickListener(GalleryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View p1) {
    GalleryActivity.GalleryHolder.getInstance().setPhotos(new ArrayList<>(activity.getSelectedPhotos()));
    activity.setResult(Activity.RESULT_OK);
    activity.finish();
  }

  public static View.OnClickListener create(GalleryActivity activity) {
    return new GalleryClickListener(activity);
  }
}
