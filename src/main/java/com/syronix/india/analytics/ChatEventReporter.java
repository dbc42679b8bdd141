/*
 * Implements EventReporter for chat by passing each report to EventLogger.logEventId with the
 * number in its method name, so reportEvent1008 logs event 1008. Unlike the call reporter, every
 * method here logs.
 */
package com.syronix.india.analytics;

public class ChatEventReporter implements EventReporter {

    /**
     * No parameters are passed, so EventLogger sends and queues each of these events without an
     * attribute map.
     */
    @Override
    public void reportEvent1004() {
        EventLogger.logEventId(1004);
    }


    @Override
    public void reportEvent1002() {
        EventLogger.logEventId(1002);
    }

    @Override
    public void reportEvent1003() {
        EventLogger.logEventId(1003);
    }

    @Override
    public void reportEvent1005() {
        EventLogger.logEventId(1005);
    }

    @Override
    public void reportEvent1006() {
        EventLogger.logEventId(1006);
    }

    @Override
    public void reportEvent1008() {
        EventLogger.logEventId(1008);
    }

    @Override
    public void reportEvent1009() {
        EventLogger.logEventId(1009);
    }

    @Override
    public void reportEvent1010(){
        EventLogger.logEventId(1010);
    }

    @Override
    public void reportEvent1011(){
        EventLogger.logEventId(1011);
    }


}
