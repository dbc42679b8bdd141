// Stand-in for the Agora RTC SDK (io.agora.rtc.RtcEngine): joins and leaves channels and reports
// that to the event handler (on the main thread), but carries no audio or video and knows of no
// other member. A run or test makes a remote user appear or leave with remoteUserJoined and
// remoteUserOffline.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceView;

import java.util.Random;

import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

public class RtcEngine {
    private static final String TAG = "RtcEngine";
    private static RtcEngine instance;

    private final IRtcEngineEventHandler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String channel;
    private long joinedAt;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /**
     * One engine per process, as in the real SDK: later calls return the first engine until
     * destroy.
     */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (instance == null) {
            instance = new RtcEngine(handler);
        }
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.leaveChannel();
            instance = null;
        }
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    /**
     * A user of the current channel appears: onUserJoined, then onFirstRemoteVideoDecoded
     * (640x360). Nothing happens outside a channel.
     */
    public static synchronized void remoteUserJoined(final int uid) {
        final RtcEngine engine = instance;
        if (engine != null && engine.channel != null) {
            engine.mainHandler.post(() -> {
                engine.handler.onUserJoined(uid, engine.elapsed());
                engine.handler.onFirstRemoteVideoDecoded(uid, 640, 360, engine.elapsed());
            });
        }
    }

    /**
     * A user of the current channel leaves (reason Constants.USER_OFFLINE_QUIT or _DROPPED).
     */
    public static synchronized void remoteUserOffline(final int uid, final int reason) {
        final RtcEngine engine = instance;
        if (engine != null && engine.channel != null) {
            engine.mainHandler.post(() -> engine.handler.onUserOffline(uid, reason));
        }
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setClientRole(int role) {
        return 0;
    }

    public int enableVideo() {
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas local) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas remote) {
        return 0;
    }

    public int startPreview() {
        return 0;
    }

    public int stopPreview() {
        return 0;
    }

    /**
     * Reports onJoinChannelSuccess with optionalUid, or a random uid when it is 0. A join while in
     * a channel leaves that channel first.
     */
    public synchronized int joinChannel(String token, final String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || channelName.isEmpty()) {
            return -2;
        }
        if (channel != null) {
            leaveChannel();
        }
        channel = channelName;
        joinedAt = SystemClock.elapsedRealtime();
        final int uid = optionalUid != 0 ? optionalUid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
        Log.d(TAG, "joinChannel " + channelName + " uid " + uid);
        mainHandler.post(() -> handler.onJoinChannelSuccess(channelName, uid, elapsed()));
        return 0;
    }

    public synchronized int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = elapsed() / 1000;
        channel = null;
        mainHandler.post(() -> handler.onLeaveChannel(stats));
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int switchCamera() {
        return 0;
    }

    private int elapsed() {
        return (int) (SystemClock.elapsedRealtime() - joinedAt);
    }
}
