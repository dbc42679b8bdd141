package com.syronix.india.call.tunnel;

/**
 * What a tunnel reports to the call it is registered for (implemented by CallSession).
 */
public interface CallControl {

    /**
     * The callee's device rings.
     */
    void onRinging();

    /**
     * The callee accepted.
     */
    void accept();

    /**
     * The callee rejected.
     */
    void refuse();

    /**
     * The peer cancelled or hung up.
     */
    void endCall();

    /**
     * The invite could not be sent.
     */
    void failUnconnected();

    /**
     * A ChatInfo JSON from the peer.
     */
    void onMessage(String message);
}
