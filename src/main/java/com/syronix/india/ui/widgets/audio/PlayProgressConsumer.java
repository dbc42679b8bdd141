package com.syronix.india.ui.widgets.audio;

/**
 * Passes each value to AudioRecordButton.onVolumeSampled; it must be an Integer or the cast throws.
 */
final class PlayProgressConsumer implements rx.functions.Action1 {
    private final AudioRecordButton button;

    private PlayProgressConsumer(AudioRecordButton button) {
        this.button = button;
    }

    public static rx.functions.Action1 create(AudioRecordButton button) {
        return new PlayProgressConsumer(button);
    }

    @Override
    public void call(Object o) {
        AudioRecordButton.onVolumeSampled(button, (Integer) o);
    }
}
