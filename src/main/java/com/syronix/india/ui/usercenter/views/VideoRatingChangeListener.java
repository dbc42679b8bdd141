package com.syronix.india.ui.usercenter.views;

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
    VideoRatingActivity.onRatingChanged(activity, arg0,arg1,arg2);
  }
}
