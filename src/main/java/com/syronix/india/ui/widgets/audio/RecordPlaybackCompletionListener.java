/*
 * Adapts MediaPlayer's completion callback to AudioRecordButton: create binds one button, and each
 * completion hands that button and the finished player to the static
 * AudioRecordButton.onPlaybackCompleted.
 */
package com.syronix.india.ui.widgets.audio;

import android.media.MediaPlayer;

final class RecordPlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    private final AudioRecordButton button;

    private RecordPlaybackCompletionListener(AudioRecordButton button) {
        this.button = button;
    }

    public static MediaPlayer.OnCompletionListener create(AudioRecordButton button) {
        return new RecordPlaybackCompletionListener(button);
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        AudioRecordButton.onPlaybackCompleted(button, player);
    }
}
