package com.syronix.india.call.tunnel;

import android.content.Context;

import com.syronix.india.im.ChatMessenger;

/**
 * The call tunnel of the IM connection: AgoraTunnel's command protocol under the name "rong",
 * plus starting and leaving that connection for calls.
 */
public class RongTunnel extends AgoraTunnel {
    private final Context context;

    public RongTunnel(Context context, CallEventHandler handler) {
        super(handler, "rong");
        this.context = context.getApplicationContext();
    }

    /**
     * Starts the IM connection when it is down; it comes up later, if at all.
     */
    public void connectServer() {
        if (!isConnected()) {
            ChatMessenger.init(context);
        }
    }

    /**
     * Drops the registered call, and the session bound to this tunnel.
     */
    public void disconnect() {
        unregister();
        handler.detachListener(this);
    }

    public boolean isConnected() {
        return ChatMessenger.isConnected();
    }
}
