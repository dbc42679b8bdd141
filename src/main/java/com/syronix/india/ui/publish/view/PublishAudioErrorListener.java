package com.syronix.india.ui.publish.view;

import com.live.hola.chat.R;
import com.syronix.india.ui.widgets.audio.AudioPlayer;

import java.io.IOException;

final class PublishAudioErrorListener implements AudioPlayer.ErrorListener {
  private final PublishActivity activity;

  private PublishAudioErrorListener(PublishActivity activity) {
    this.activity = activity;
  }

  /**
   * Shows the play-error toast. Nothing here switches threads, so it runs on the thread the player
   * reports errors from.
   */
  @Override
  public void onError(IOException p) {
    activity.showToast(activity.getString(R.string.play_error));
  }

  public static AudioPlayer.ErrorListener create(PublishActivity activity) {
    return new PublishAudioErrorListener(activity);
  }
}
