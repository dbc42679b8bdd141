/*
 * Runs 15 seconds after an outgoing invite. If a NORMAL call is still INITIAL or RINGING, it posts
 * the wait-more text on the event bus; random calls and answered calls get nothing.
 */
package com.syronix.india.call;

import com.syronix.india.call.CallSession2.CallState;
import com.syronix.india.call.CallSession2.CallType;
import com.caishi.astraealib.util.EventBus;
import com.live.hola.chat.R;

final class MoreWaitAction implements rx.functions.Action1 {
    private final CallSession session;

    private MoreWaitAction(CallSession session) {
        this.session = session;
    }

    public static rx.functions.Action1 of(CallSession session) {
        return new MoreWaitAction(session);
    }

    @Override
    public void call(Object o) {
        if ((session.state == CallState.INITIAL || session.state == CallState.RINGING)
                && session.callType == CallType.NORMAL) {
            EventBus.getDefault().post(session.appContext.getString(R.string.call_wait_more));
        }
    }
}
