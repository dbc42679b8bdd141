package com.syronix.india.ui.publish.view;

import android.view.View;
import com.syronix.india.model.entity.AudioBean;
import com.syronix.india.ui.widgets.audio.AudioRecordButton;

final class PublishAudioRecordListener implements AudioRecordButton.RecordFinishedListener {
  private final PublishActivity activity;

  private PublishAudioRecordListener(PublishActivity activity) {
    this.activity = activity;
  }

  /**
   * Shows the finished recording in the player row, as PublishActivity does. A null path hides the
   * row and clears the recording; the duration text is rounded up to whole seconds, at least 1.
   */
  @Override
  public void onRecordFinished(String path, long time) {
    activity.mAudioRecordButton.setVisibility(View.VISIBLE);
    activity.ll_audio_player.setVisibility(path == null ? View.GONE : View.VISIBLE);
    activity.mAudioBean = path == null ? null : new AudioBean(time, path);
    int seconds = (int) Math.ceil(time / 1000d);
    activity.tv_audio_duration.setText((seconds == 0 ? 1 : seconds) + "\u2033");
  }

  public static AudioRecordButton.RecordFinishedListener create(PublishActivity activity) {
    return new PublishAudioRecordListener(activity);
  }
}
