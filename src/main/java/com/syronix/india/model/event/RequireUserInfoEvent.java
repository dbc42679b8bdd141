package com.syronix.india.model.event;

/**
 * The profile fetch after a login did not give a usable user: code 0 = the profile is incomplete
 * and must be filled in, -1 = the fetch failed, with the server's message when there is one.
 */
public class RequireUserInfoEvent {
    public final int code;

    public final String message;

    public RequireUserInfoEvent(int code) {
        this(code, null);
    }

    public RequireUserInfoEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
