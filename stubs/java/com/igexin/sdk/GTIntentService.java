// Stand-in for the Getui push SDK (com.igexin.sdk.GTIntentService): the app's subclass receives
// the client id and each pass-through message from the stand-in PushManager, on the main thread.
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends IntentService {

    public GTIntentService() {
        super("GTIntentService");
    }

    /** PushManager calls the callbacks directly; nothing arrives by intent. */
    @Override
    protected void onHandleIntent(Intent intent) {
    }

    /** Gives an instance made by PushManager (not by the system) its context. */
    void attach(Context context) {
        attachBaseContext(context);
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientId);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage message);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage message);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage message);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage message);
}
