/*
 * Fires as the callback of the 30-second timer a session starts when the call is accepted. If the
 * session is still CALLING, meaning billing never began, it posts the call error text and a FAILED
 * event on the bus.
 */
package com.syronix.india.call;

import com.syronix.india.call.CallSession2.CallEvent;
import com.syronix.india.call.CallSession2.CallState;
import com.caishi.astraealib.util.EventBus;
import com.live.hola.chat.R;

final class CallErrorAction implements rx.functions.Action1 {
    private final CallSession session;

    private CallErrorAction(CallSession session) {
        this.session = session;
    }

    public static rx.functions.Action1 of(CallSession session) {
        return new CallErrorAction(session);
    }

    @Override
    public void call(Object o) {
        if (session.state == CallState.CALLING) {
            EventBus.getDefault().post(session.appContext.getString(R.string.call_error));
            EventBus.getDefault().post(CallEvent.FAILED);
        }
    }
}
