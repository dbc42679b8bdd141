package com.syronix.india.model.event;

/**
 * Outcome of a payment: 0 success, -1 failure, -2 cancelled.
 */
public class PayResultEvent {
    public int code;
}
