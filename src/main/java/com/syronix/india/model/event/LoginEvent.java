package com.syronix.india.model.event;

/**
 * Account and counter changes posted on the event bus. code: 10000 profile to refresh, 10001
 * withdrawal done, 10004 new notice, 10007, 10009 logged in, 10010 fans counter cleared, 10011
 * new fan, 10012.
 */
public class LoginEvent {
    public final int code;

    public LoginEvent(int code) {
        this.code = code;
    }
}
