package com.syronix.india.ui.feed.views;

import java.io.IOException;

import com.syronix.india.ui.widgets.audio.AudioPlayer;

/**
 * Routes AudioPlayer IOExceptions to MomentDetailsActivity.onAudioError, with the activity
 * captured when it is created.
 */
final class MomentDetailsErrorHandler implements AudioPlayer.ErrorListener {
  private final MomentDetailsActivity activity;

  private MomentDetailsErrorHandler(MomentDetailsActivity activity) {
    this.activity = activity;
  }

  @Override public void onError(IOException e) {
    MomentDetailsActivity.onAudioError(activity, e);
  }

  public static AudioPlayer.ErrorListener create(MomentDetailsActivity activity) {
    return new MomentDetailsErrorHandler(activity);
  }
}
