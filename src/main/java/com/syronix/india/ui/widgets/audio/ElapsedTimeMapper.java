package com.syronix.india.ui.widgets.audio;

/**
 * Forwards each value to AudioRecordButton.formatElapsedTime; a value that is not a Long throws
 * ClassCastException.
 */
final class ElapsedTimeMapper implements e.c.e_2 {
    private final AudioRecordButton button;

    private ElapsedTimeMapper(AudioRecordButton button) {
        this.button = button;
    }

    public static e.c.e_2 create(AudioRecordButton button) {
        return new ElapsedTimeMapper(button);
    }

    @Override
    public Object a(Object o) {
        return AudioRecordButton.formatElapsedTime(button, (Long) o);
    }
}
