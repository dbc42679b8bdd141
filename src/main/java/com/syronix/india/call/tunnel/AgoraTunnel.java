package com.syronix.india.call.tunnel;

import android.text.TextUtils;

import com.syronix.india.app.UserManager;
import com.syronix.india.im.CommandMessage;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * Carries a call's control commands to the peer as IM CommandMessages tagged with this tunnel's
 * name; the peer's commands come back through CallManager.onCommand. RongTunnel runs the same
 * protocol under its own name and also looks after the IM connection.
 */
public class AgoraTunnel implements TunnelListener {
    private static final String INVITE = "INVITE";
    private static final String RINGING = "RINGING";
    private static final String ACCEPT = "ACCEPT";
    private static final String REJECT = "REJECT";
    private static final String CANCEL = "CANCEL";
    private static final String CLOSE = "CLOSE";
    private static final String MESSAGE = "MESSAGE";

    protected final CallEventHandler handler;
    private final String name;
    // The registered call, guarded by this. control is null while none is registered.
    private CallControl control;
    private String peerUserId;
    private String channel;
    private boolean answered;

    public AgoraTunnel(CallEventHandler handler) {
        this(handler, "agora");
    }

    protected AgoraTunnel(CallEventHandler handler, String name) {
        this.handler = handler;
        this.name = name;
    }

    @Override
    public synchronized void register(CallControl control, String peerUserId, String channel) {
        this.control = control;
        this.peerUserId = peerUserId;
        this.channel = channel;
        answered = false;
    }

    @Override
    public void sendInvite(String invite) {
        send(INVITE, invite, false);
    }

    @Override
    public void ringing() {
        send(RINGING, null, false);
    }

    @Override
    public void connect() {
        send(ACCEPT, null, false);
    }

    @Override
    public void reject() {
        send(REJECT, null, true);
    }

    @Override
    public void cancel() {
        send(CANCEL, null, true);
    }

    @Override
    public void close() {
        send(CLOSE, null, true);
    }

    @Override
    public void sendMessage(String message) {
        send(MESSAGE, message, false);
    }

    @Override
    public void sendReply(String channel, String peerUserId, String message) {
        post(peerUserId, new CommandMessage(name, MESSAGE, channel, UserManager.getUser().user_id, message), null);
    }

    /**
     * A command from a peer. An invite goes to the handler. Any other command counts only for
     * the registered call; the first one tells the handler that the peer answered on this tunnel,
     * and a reject, cancel or close ends the registration.
     */
    public void onCommand(CommandMessage message) {
        if (!name.equals(message.tunnel) || message.command == null) {
            return;
        }
        if (INVITE.equals(message.command)) {
            handler.onCallEvent(this, message.channel, message.from, message.data);
            return;
        }
        CallControl control;
        boolean first;
        synchronized (this) {
            if (this.control == null || !TextUtils.equals(channel, message.channel)
                    || !TextUtils.equals(peerUserId, message.from)) {
                return;
            }
            control = this.control;
            first = !answered;
            answered = true;
            if (REJECT.equals(message.command) || CANCEL.equals(message.command) || CLOSE.equals(message.command)) {
                unregister();
            }
        }
        if (first) {
            handler.onCallEvent(this, message.channel, message.from, null);
        }
        switch (message.command) {
            case RINGING:
                control.onRinging();
                break;
            case ACCEPT:
                control.accept();
                break;
            case REJECT:
                control.refuse();
                break;
            case CANCEL:
            case CLOSE:
                control.endCall();
                break;
            case MESSAGE:
                control.onMessage(message.data);
                break;
        }
    }

    protected synchronized void unregister() {
        control = null;
        peerUserId = null;
        channel = null;
    }

    /**
     * Sends a command to the registered peer, or nothing while no call is registered; last ends
     * the registration. An invite that cannot be sent fails the call.
     */
    private void send(String command, String data, boolean last) {
        CallControl control;
        String peer;
        String channel;
        synchronized (this) {
            if (this.control == null) {
                return;
            }
            control = this.control;
            peer = peerUserId;
            channel = this.channel;
            if (last) {
                unregister();
            }
        }
        post(peer, new CommandMessage(name, command, channel, UserManager.getUser().user_id, data),
                INVITE.equals(command) ? control : null);
    }

    private static void post(String peerUserId, CommandMessage command, final CallControl failTo) {
        Message message = Message.obtain(peerUserId, Conversation.ConversationType.PRIVATE, command);
        RongIM.getInstance().sendMessage(message, null, null, failTo == null ? null : new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                failTo.failUnconnected();
            }
        });
    }
}
