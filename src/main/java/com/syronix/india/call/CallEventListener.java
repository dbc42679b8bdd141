package com.syronix.india.call;

/**
 * RTC engine events, as WorkerThread's event handler hands them on (on the main thread).
 */
public interface CallEventListener {

    /**
     * onExtraCallback type of an engine error; data is the error code and a message.
     */
    int EXTRA_ERROR = 1;

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    void onUserOffline(int uid, int reason);

    void onExtraCallback(int type, Object... data);
}
