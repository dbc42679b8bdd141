package com.syronix.india.model.event;

/**
 * A photo was removed in the preview; position is its index in the selection.
 */
public class PhotoDeletedEvent {
    public final int position;

    public PhotoDeletedEvent(int position) {
        this.position = position;
    }
}
