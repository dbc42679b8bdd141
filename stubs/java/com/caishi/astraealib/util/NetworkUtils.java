// Stand-in for the in-house library com.caishi.astraealib (not served anywhere).
package com.caishi.astraealib.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Connectivity checks and change notices. States: 100 connected by Wi-Fi, 101 connected by another
 * network (mobile), 103 no connection. Listeners hear each change of state, on the main thread,
 * once {@link #init(Context)} has run.
 */
public final class NetworkUtils {

    private static final int STATE_WIFI = 100;
    private static final int STATE_MOBILE = 101;
    private static final int STATE_NONE = 103;

    /** Told the new state each time it changes. */
    public interface OnNetworkChangeListener {
        void onNetworkChanged(int state);
    }

    /** The same listener under the name the session code implements. */
    public interface OnStateChangedListener extends OnNetworkChangeListener {
        void onStateChanged(int state);

        @Override
        default void onNetworkChanged(int state) {
            onStateChanged(state);
        }
    }

    private static final List<OnNetworkChangeListener> listeners = new CopyOnWriteArrayList<>();
    private static Context appContext;
    private static int state = STATE_NONE;

    private NetworkUtils() {
    }

    /** Starts watching connectivity; later calls do nothing. */
    public static synchronized void init(Context context) {
        if (appContext != null) {
            return;
        }
        appContext = context.getApplicationContext();
        state = stateOf(appContext);
        appContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int newState = stateOf(context);
                if (newState != state) {
                    state = newState;
                    for (OnNetworkChangeListener listener : listeners) {
                        listener.onNetworkChanged(newState);
                    }
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void register(OnNetworkChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void unregister(OnNetworkChangeListener listener) {
        listeners.remove(listener);
    }

    /** Same as {@link #register(OnNetworkChangeListener)}. */
    public static void addListener(OnNetworkChangeListener listener) {
        register(listener);
    }

    /** Whether a network is connected now; false before {@link #init(Context)}. */
    public static boolean isConnected() {
        Context context = appContext;
        return context != null && stateOf(context) != STATE_NONE;
    }

    /** Same as {@link #isConnected()}. */
    public static boolean isNetworkAvailable() {
        return isConnected();
    }

    /** Whether a network is connected now, asked through the given context. */
    public static boolean isNetworkConnected(Context context) {
        return stateOf(context) != STATE_NONE;
    }

    private static int stateOf(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return STATE_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? STATE_WIFI : STATE_MOBILE;
    }
}
