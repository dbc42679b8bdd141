package com.syronix.india.ui.publish.view;

import com.syronix.india.ui.widgets.audio.AudioPlayer;

import java.io.IOException;

final class PublishAudioErrorListener implements AudioPlayer.ErrorListener {
  private final PublishActivity activity;

  private PublishAudioErrorListener(PublishActivity activity) {
    this.activity = activity;
  }

  /**
   * Nothing here switches threads, so access$7200 runs on the thread the recorder reports errors
   * from.
   */
  @Override
  public void onError(IOException p) {
    PublishActivity.access$7200(activity, p);
  }

  public static AudioPlayer.ErrorListener create(PublishActivity activity) {
    return new PublishAudioErrorListener(activity);
  }
}
