package com.syronix.india.ui.widgets.audio;

/**
 * Forwards each value to AudioRecordButton.formatRemainingTime; a value that is not a Long throws
 * ClassCastException.
 */
final class RemainingTimeMapper implements e.c.e_2 {
    private final AudioRecordButton button;

    private RemainingTimeMapper(AudioRecordButton button) {
        this.button = button;
    }

    public static e.c.e_2 create(AudioRecordButton button) {
        return new RemainingTimeMapper(button);
    }

    @Override
    public Object a(Object o) {
        return AudioRecordButton.formatRemainingTime(button, (Long) o);
    }
}
