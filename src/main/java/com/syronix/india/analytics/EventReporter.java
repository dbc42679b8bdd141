package com.syronix.india.analytics;

/**
 * The numbered page events that a screen's reporter sends.
 */
public interface EventReporter {
    void reportEvent1002();

    void reportEvent1003();

    void reportEvent1004();

    void reportEvent1005();

    void reportEvent1006();

    void reportEvent1008();

    void reportEvent1009();

    void reportEvent1010();

    void reportEvent1011();
}
