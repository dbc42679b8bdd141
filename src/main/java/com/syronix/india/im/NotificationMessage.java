package com.syronix.india.im;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * A notice line in a conversation, such as the hint inserted into an empty chat. Stored but not
 * counted as unread. Encoded as {"content": "..."}.
 */
@MessageTag(value = "SY:NtfMsg", flag = MessageTag.ISPERSISTED)
public class NotificationMessage extends MessageContent {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public String content;

    public NotificationMessage(String content) {
        this.content = content;
    }

    public NotificationMessage(byte[] bytes) {
        try {
            content = new JSONObject(new String(bytes, UTF_8)).optString("content");
        } catch (JSONException e) {
            Log.w("NotificationMessage", "bad notification message", e);
        }
    }

    @Override
    public byte[] encode() {
        try {
            return new JSONObject().put("content", content).toString().getBytes(UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
