/*
 * Rating bar listener for VideoRatingActivity that logs each new value, and whether the user
 * caused the change, under the activity's class. It keeps no rating of its own and changes no
 * view.
 */
package com.syronix.india.ui.usercenter.views;

import com.caishi.astraealib.util.Logger;
import android.widget.RatingBar;

final class VideoRatingChangeListener implements RatingBar.OnRatingBarChangeListener {
  private final VideoRatingActivity activity;

  private VideoRatingChangeListener(VideoRatingActivity activity) {
    this.activity = activity;
  }

  public static RatingBar.OnRatingBarChangeListener create(VideoRatingActivity activity) {
    return new VideoRatingChangeListener(activity);
  }

  @Override
  public void onRatingChanged(RatingBar arg0, float arg1, boolean arg2) {
    // Changes are only logged, as in VideoRatingActivity; submit reads the bar.
    Logger.log(activity.getClass(), String.valueOf(arg1) + " from user: " + arg2);
  }
}
