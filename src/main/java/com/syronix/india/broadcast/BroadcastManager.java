/*
 * Sends and receives in-app broadcasts through the support library's LocalBroadcastManager, which
 * delivers them only within this process. Each call looks up that manager for the given context,
 * so callers need only this shared instance.
 */
package com.syronix.india.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * In-app broadcasts (LocalBroadcastManager), reached through one shared instance.
 */
public class BroadcastManager {

    /**
     * Holds no state: every method hands straight on to LocalBroadcastManager.
     */
    private static final BroadcastManager INSTANCE = new BroadcastManager();

    private BroadcastManager() {
    }

    public static BroadcastManager getInstance() {
        return INSTANCE;
    }

    /**
     * The receiver stays registered until unregisterReceiver is called with the same receiver
     * object.
     */
    public void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    /** A receiver that is not registered is ignored. */
    public void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public void sendBroadcast(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
