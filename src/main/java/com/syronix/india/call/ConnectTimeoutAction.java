/*
 * Handles the connect deadline set in the session constructor. If the call is still INITIAL or
 * RINGING, it posts NEXTONE for random calls and TIMEOUT otherwise. The callee also sends TIMEOUT
 * to the peer and rejects; a caller on a NORMAL call records charge 1003.
 */
package com.syronix.india.call;

import com.syronix.india.call.CallSession2.CallEvent;
import com.syronix.india.call.CallSession2.CallState;
import com.syronix.india.call.CallSession2.CallType;
import com.caishi.astraealib.util.EventBus;

final class ConnectTimeoutAction implements rx.functions.Action1 {
    private final CallSession session;

    private ConnectTimeoutAction(CallSession session) {
        this.session = session;
    }

    public static rx.functions.Action1 of(CallSession session) {
        return new ConnectTimeoutAction(session);
    }

    @Override
    public void call(Object o) {
        if (session.state == CallState.RINGING || session.state == CallState.INITIAL) {
            EventBus.getDefault().post(session.callType == CallType.RANDOM?CallEvent.NEXTONE:CallEvent.TIMEOUT);
            if (!session.outgoing) {
                session.sendChat(1, CallEvent.TIMEOUT.name());
                session.onRejected();
            } else if(session.callType == CallType.NORMAL){
                session.recordCharge(1003);
            }
        }
    }
}
