// Stand-in for the Getui vendor-channel bridge (com.igexin.assist.MessageBean): a token or message
// from a vendor push channel, handed to MessageManger.
package com.igexin.assist;

import android.content.Context;

public class MessageBean {
    private final String messageType;
    private final String messageData;

    public MessageBean(Context context, String messageType, String messageData) {
        this.messageType = messageType;
        this.messageData = messageData;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getMessageData() {
        return messageData;
    }
}
