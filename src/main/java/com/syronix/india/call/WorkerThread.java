package com.syronix.india.call;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

/**
 * Owns the process's RTC engine and hands its events to the registered CallEventListeners. The
 * engine's calls are cheap and it reports on the main thread, so nothing here runs on a thread
 * of its own.
 */
public class WorkerThread {
    private final Context context;
    private final EventHandler eventHandler = new EventHandler();
    private RtcEngine rtcEngine;

    public WorkerThread(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Created on first use. No vendor app id is known to the app, so none is passed.
     */
    public synchronized RtcEngine getRtcEngine() {
        if (rtcEngine == null) {
            try {
                rtcEngine = RtcEngine.create(context, null, eventHandler);
            } catch (Exception e) {
                throw new IllegalStateException("RtcEngine.create failed", e);
            }
        }
        return rtcEngine;
    }

    public EventHandler getEventHandler() {
        return eventHandler;
    }

    /**
     * Leaves the RTC channel if the engine is still in the call with this id (its channel); a
     * later call on another channel is left alone.
     */
    public void finishCall(String callId) {
        if (callId != null && TextUtils.equals(callId, eventHandler.channel)) {
            getRtcEngine().leaveChannel();
        }
    }

    /**
     * Passes the engine's callbacks on to every listener and remembers the joined channel.
     */
    public static class EventHandler extends IRtcEngineEventHandler {
        private final List<CallEventListener> listeners = new CopyOnWriteArrayList<>();
        private volatile String channel;

        public void addEventListener(CallEventListener listener) {
            listeners.add(listener);
        }

        public void removeEventListener(CallEventListener listener) {
            listeners.remove(listener);
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            this.channel = channel;
            for (CallEventListener listener : listeners) {
                listener.onJoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            channel = null;
        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            for (CallEventListener listener : listeners) {
                listener.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            for (CallEventListener listener : listeners) {
                listener.onUserOffline(uid, reason);
            }
        }

        @Override
        public void onError(int err) {
            for (CallEventListener listener : listeners) {
                listener.onExtraCallback(CallEventListener.EXTRA_ERROR, err, "RTC engine error " + err);
            }
        }
    }
}
