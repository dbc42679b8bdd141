package com.syronix.india.call.tunnel;

/**
 * A path for a call's control commands to the peer. CallSession drives it; CallManager fans each
 * command out to both tunnels until the peer answers on one of them.
 */
public interface TunnelListener {

    /**
     * Binds the tunnel to a call: its commands go to peerUserId on channel, and the peer's
     * commands for that channel go to control.
     */
    void register(CallControl control, String peerUserId, String channel);

    /**
     * Invites the peer; invite is the caller's PeerInfo JSON.
     */
    void sendInvite(String invite);

    /**
     * Tells the caller that the callee's device rings.
     */
    void ringing();

    /**
     * The callee accepts.
     */
    void connect();

    /**
     * The callee rejects; ends the registration.
     */
    void reject();

    /**
     * The caller withdraws the invite; ends the registration.
     */
    void cancel();

    /**
     * Hangs up; ends the registration.
     */
    void close();

    /**
     * Sends a ChatInfo JSON to the registered peer.
     */
    void sendMessage(String message);

    /**
     * Sends a ChatInfo JSON to a peer without registering, e.g. a busy reply to an invite.
     */
    void sendReply(String channel, String peerUserId, String message);
}
