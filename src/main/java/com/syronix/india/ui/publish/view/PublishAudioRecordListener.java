package com.syronix.india.ui.publish.view;

import com.syronix.india.ui.widgets.audio.AudioRecordButton;

final class PublishAudioRecordListener implements AudioRecordButton.RecordFinishedListener {
  private final PublishActivity activity;

  private PublishAudioRecordListener(PublishActivity activity) {
    this.activity = activity;
  }

  /**
   * Path and time are passed on unchanged; neither an empty path nor a zero time is checked here.
   */
  @Override
  public void onRecordFinished(String path, long time) {
    PublishActivity.access$7500(activity, path, time);
  }

  public static AudioRecordButton.RecordFinishedListener create(PublishActivity activity) {
    return new PublishAudioRecordListener(activity);
  }
}
