/*
 * Holds one chat-history entry: a type code (EVENT or GIFT), a channel name, a message text and a
 * uid.
 */
package com.syronix.india.call.bean;

public class ChatInfo {

    public static final int EVENT = 1;
    public static final int GIFT = 2;
    public int type;
    public String channel;
    public long uid;
    public String message;

    public ChatInfo() {}

    public ChatInfo(int type, String channel, String message) {
        // The uid is the creation time in milliseconds, so two entries built in the same
        // millisecond get the same uid.
        this.uid = System.currentTimeMillis();
        this.type = type;
        this.channel = channel;
        this.message = message;
    }

}
