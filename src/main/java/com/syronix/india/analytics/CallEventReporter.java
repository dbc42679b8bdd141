/*
 * Implements EventReporter for calls by sending each report to EventLogger.logEventId under an id
 * of its own: 1003 becomes 4003, 1005 becomes 4004, and so on up to 1011, which becomes 4010.
 */
package com.syronix.india.analytics;

public class CallEventReporter implements EventReporter {

    /**
     * Reports 1004 and 1002 do nothing here, so no event is sent or queued for them.
     */
    @Override
    public void reportEvent1004() {
    }

    @Override
    public void reportEvent1002() {
    }

    @Override
    public void reportEvent1003() {
        EventLogger.logEventId(4003);
    }

    @Override
    public void reportEvent1005() {
        EventLogger.logEventId(4004);
    }

    @Override
    public void reportEvent1006() {
        EventLogger.logEventId(4005);
    }

    @Override
    public void reportEvent1008() {
        EventLogger.logEventId(4007);
    }

    @Override
    public void reportEvent1009() {
        EventLogger.logEventId(4008);
    }

    @Override
    public void reportEvent1010() {
        EventLogger.logEventId(4009);
    }

    @Override
    public void reportEvent1011() {
        EventLogger.logEventId(4010);
    }

}
