// Stand-in for the Getui vendor-channel bridge (com.igexin.assist.action.MessageManger): a vendor
// channel's token goes to the push client, which reports it with its client id; other messages
// are only logged.
package com.igexin.assist.action;

import android.util.Log;

import com.igexin.assist.MessageBean;
import com.igexin.sdk.PushManager;

public class MessageManger {
    private static final MessageManger INSTANCE = new MessageManger();

    private MessageManger() {
    }

    public static MessageManger getInstance() {
        return INSTANCE;
    }

    public void addMessage(MessageBean bean) {
        if ("token".equals(bean.getMessageType()) && bean.getMessageData() != null) {
            PushManager.getInstance().reportAssistToken(bean.getMessageData());
        }
        // the data is a push token: only its presence is logged
        Log.d("MessageManger", "addMessage " + bean.getMessageType() + (bean.getMessageData() == null ? " (no data)" : ""));
    }
}
