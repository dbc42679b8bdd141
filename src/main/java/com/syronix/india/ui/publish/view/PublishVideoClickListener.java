package com.syronix.india.ui.publish.view;

import android.view.View;
import com.syronix.india.util.PictureHelper;

/**
 * Opens the video selector. Holds a strong reference to the activity for as long as a view keeps
 * it.
 */
final class PublishVideoClickListener implements View.OnClickListener {
  private final PublishVideoActivity activity;

  private PublishVideoClickListener(PublishVideoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View p1) {
    PictureHelper.openVideoSelector(activity);
  }

  public static View.OnClickListener create(PublishVideoActivity activity) {
    return new PublishVideoClickListener(activity);
  }
}
