// Stand-in for the Getui vendor-channel bridge (com.igexin.assist.action.MessageManger): the
// stand-in push client has no vendor channels, so messages are only logged.
package com.igexin.assist.action;

import android.util.Log;

import com.igexin.assist.MessageBean;

public class MessageManger {
    private static final MessageManger INSTANCE = new MessageManger();

    private MessageManger() {
    }

    public static MessageManger getInstance() {
        return INSTANCE;
    }

    public void addMessage(MessageBean bean) {
        // the data is a push token: only its presence is logged
        Log.d("MessageManger", "addMessage " + bean.getMessageType() + (bean.getMessageData() == null ? " (no data)" : ""));
    }
}
