/*
 * Carries a video message's fields through the IM as UTF-8 JSON: encode writes the four keys, and
 * the byte-array constructor reads them back. The no-argument constructor is for the sending side,
 * which sets the public fields before sending.
 */
package com.syronix.india.im;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * An uploaded video in a conversation, drawn by VideoMessageProvider. Stored and counted as
 * unread. Encoded as {"video_url", "cover", "duration", "size"}.
 */
@MessageTag(value = "SY:VideoMsg", flag = MessageTag.ISCOUNTED)
public class VideoMessage extends MessageContent {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public String video_url;
    public String cover;
    /**
     * Milliseconds, as in VideoBean.
     */
    public int duration;
    public long size;

    public VideoMessage() {
    }

    public VideoMessage(byte[] bytes) {
        try {
            JSONObject json = new JSONObject(new String(bytes, UTF_8));
            video_url = json.optString("video_url", null);
            cover = json.optString("cover", null);
            // optInt and optLong give 0 for a missing key, so a message without duration or size
            // decodes with 0 instead of failing.
            duration = json.optInt("duration");
            size = json.optLong("size");
        } catch (JSONException e) {
            // On malformed JSON the fields keep their defaults (null strings, zero numbers) and
            // the object is still created.
            Log.w("VideoMessage", "bad video message", e);
        }
    }

    @Override
    public byte[] encode() {
        try {
            // JSONObject.put with a null value removes the key, so a null video_url or cover is
            // left out of the JSON, and the decoder's optString(..., null) restores it as null.
            return new JSONObject()
                    .put("video_url", video_url)
                    .put("cover", cover)
                    .put("duration", duration)
                    .put("size", size)
                    .toString().getBytes(UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
