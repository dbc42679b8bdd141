/*
 * Carries one integer code, set at construction and never changed.
 */
package com.syronix.india.model.event;

public class LogoutEvent {
    public final int code;

    public LogoutEvent(int code) {
        this.code = code;
    }
}
