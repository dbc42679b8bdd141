package com.syronix.india.ui.feed.views;

import java.io.IOException;

import com.syronix.india.ui.widgets.audio.AudioPlayer;
import com.live.hola.chat.R;

/**
 * Answers an AudioPlayer IOException with the play-error toast of MomentDetailsActivity, the
 * activity captured when it is created.
 */
final class MomentDetailsErrorHandler implements AudioPlayer.ErrorListener {
  private final MomentDetailsActivity activity;

  private MomentDetailsErrorHandler(MomentDetailsActivity activity) {
    this.activity = activity;
  }

  @Override public void onError(IOException e) {
    activity.showToast(activity.getString(R.string.play_error));
  }

  public static AudioPlayer.ErrorListener create(MomentDetailsActivity activity) {
    return new MomentDetailsErrorHandler(activity);
  }
}
