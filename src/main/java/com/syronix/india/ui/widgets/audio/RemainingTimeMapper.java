package com.syronix.india.ui.widgets.audio;

/**
 * Forwards each value to AudioRecordButton.sampleVolume; a value that is not a Long throws
 * ClassCastException.
 */
final class RemainingTimeMapper implements rx.functions.Func1 {
    private final AudioRecordButton button;

    private RemainingTimeMapper(AudioRecordButton button) {
        this.button = button;
    }

    public static rx.functions.Func1 create(AudioRecordButton button) {
        return new RemainingTimeMapper(button);
    }

    @Override
    public Object call(Object o) {
        return AudioRecordButton.sampleVolume(button, (Long) o);
    }
}
