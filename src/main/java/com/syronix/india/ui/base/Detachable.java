package com.syronix.india.ui.base;

/**
 * Implemented by presenters: detach the view and cancel the requests in flight.
 */
public interface Detachable {
    void detach();
}
