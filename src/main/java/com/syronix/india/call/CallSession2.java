package com.syronix.india.call;

import com.syronix.india.call.bean.PeerInfo;
import com.syronix.india.model.entity.GiftInfo;

/**
 * The call as the call screen sees it. CallManager.getSession() returns it; CallSession is the
 * only implementation.
 */
public interface CallSession2 {

    /**
     * Sent to the callee in the invite (PeerInfo.callType), so the names are part of the protocol.
     */
    enum CallType {
        NORMAL, RANDOM
    }

    enum CallState {
        INITIAL, WAITING, RINGING, REFUSED, CALLING, BILLING, CLOSED
    }

    /**
     * Posted on the event bus, and sent to the peer by name in type-1 ChatInfo messages, so the
     * names are part of the protocol.
     */
    enum CallEvent {
        FAILED, NEXTONE, TIMEOUT, KICKOUT, VIDEOON, VIDEOFF, ACCEPT, REFUSE, HANGUP, BUSYING
    }

    /**
     * The callee accepts.
     */
    void onAccepted();

    /**
     * The callee rejects.
     */
    void onRejected();

    /**
     * Ends the call; notify is passed on to the server's hang-up report.
     */
    void hangUp(boolean notify);

    /**
     * Asks the server to start charging, once both sides are in the RTC channel.
     */
    void startBilling();

    /**
     * Pays for the gift and, once the server confirms, sends it to the peer.
     */
    void sendGift(GiftInfo giftInfo) throws InterruptedException;

    /**
     * Tells the peer that the local camera was turned on or off.
     */
    void setLocalVideoEnabled(boolean enabled);

    /**
     * The call screen says false when it goes away.
     */
    void setInCall(boolean inCall);

    /**
     * The other side of the call.
     */
    PeerInfo getPeerInfo();

    /**
     * True on the side that placed the call (and pays for it).
     */
    boolean isCaller();

    /**
     * The RTC channel key of this side.
     */
    String getSecret();

    String getChannel();

    /**
     * Names the call for WorkerThread.finishCall.
     */
    String getCallId();

    /**
     * The share of received gifts that this side earns.
     */
    float getIncomeRate();

    CallType getCallType();

    /**
     * The caller's free time in seconds.
     */
    long getFreeTimeLeft();
}
