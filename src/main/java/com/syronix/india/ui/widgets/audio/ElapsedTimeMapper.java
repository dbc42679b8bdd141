package com.syronix.india.ui.widgets.audio;

/**
 * Forwards each value to AudioRecordButton.isRecorderRunning; a value that is not a Long throws
 * ClassCastException.
 */
final class ElapsedTimeMapper implements rx.functions.Func1 {
    private final AudioRecordButton button;

    private ElapsedTimeMapper(AudioRecordButton button) {
        this.button = button;
    }

    public static rx.functions.Func1 create(AudioRecordButton button) {
        return new ElapsedTimeMapper(button);
    }

    @Override
    public Object call(Object o) {
        return AudioRecordButton.isRecorderRunning(button, (Long) o);
    }
}
