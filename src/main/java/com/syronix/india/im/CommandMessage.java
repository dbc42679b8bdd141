package com.syronix.india.im;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * A call-control command between two users, carried by the IM and handed to the call tunnels
 * (CallManager.onCommand). Neither stored nor counted: it never shows in a conversation. Encoded
 * as {"tunnel", "command", "channel", "from", "data"}.
 */
@MessageTag(value = "SY:CmdMsg", flag = MessageTag.NONE)
public class CommandMessage extends MessageContent {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Name of the tunnel that sent it; only that tunnel on the other side takes it.
     */
    public String tunnel;
    public String command;
    public String channel;
    /**
     * User id of the sender.
     */
    public String from;
    /**
     * The command's payload, or null.
     */
    public String data;

    public CommandMessage(String tunnel, String command, String channel, String from, String data) {
        this.tunnel = tunnel;
        this.command = command;
        this.channel = channel;
        this.from = from;
        this.data = data;
    }

    /**
     * Decodes a received message; a malformed one keeps null fields.
     */
    public CommandMessage(byte[] bytes) {
        try {
            JSONObject json = new JSONObject(new String(bytes, UTF_8));
            tunnel = json.optString("tunnel", null);
            command = json.optString("command", null);
            channel = json.optString("channel", null);
            from = json.optString("from", null);
            data = json.optString("data", null);
        } catch (JSONException e) {
            Log.w("CommandMessage", "bad command message", e);
        }
    }

    @Override
    public byte[] encode() {
        try {
            return new JSONObject()
                    .put("tunnel", tunnel)
                    .put("command", command)
                    .put("channel", channel)
                    .put("from", from)
                    .put("data", data)
                    .toString().getBytes(UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
