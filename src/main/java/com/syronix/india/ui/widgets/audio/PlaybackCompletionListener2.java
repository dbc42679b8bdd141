package com.syronix.india.ui.widgets.audio;

import android.media.MediaPlayer;

/**
 * Routes MediaPlayer completion to AudioRecordButton.onPlaybackCompleted, passing the finished
 * player along with the button this listener was created for.
 */
final class PlaybackCompletionListener2 implements MediaPlayer.OnCompletionListener {
    private final AudioRecordButton button;

    private PlaybackCompletionListener2(AudioRecordButton button) {
        this.button = button;
    }

    public static MediaPlayer.OnCompletionListener create(AudioRecordButton button) {
        return new PlaybackCompletionListener2(button);
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        AudioRecordButton.onPlaybackCompleted(button, player);
    }
}
