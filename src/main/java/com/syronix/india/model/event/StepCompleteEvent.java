package com.syronix.india.model.event;

/**
 * A step of the verification flow finished (1 prepare, 2 photos, 3 upload).
 */
public class StepCompleteEvent {
    public final int step;

    public StepCompleteEvent(int step) {
        this.step = step;
    }
}
