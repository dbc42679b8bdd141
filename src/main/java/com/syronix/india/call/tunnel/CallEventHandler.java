package com.syronix.india.call.tunnel;

/**
 * Receives what a tunnel cannot hand to a registered call (implemented by CallManager).
 */
public interface CallEventHandler {

    /**
     * With a message: an invite (the caller's PeerInfo JSON) from inviterUserId on channel. With
     * a null message: the peer of the tunnel's registered call answered on this tunnel.
     */
    void onCallEvent(TunnelListener listener, String channel, String inviterUserId, String message);

    /**
     * The tunnel went away; a call bound to it is dropped.
     */
    void detachListener(TunnelListener listener);
}
