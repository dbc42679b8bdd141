/*
 * Owns the app's single call session and routes call traffic between it, the server API and two
 * signalling tunnels. Outgoing calls go from startCall to dial (or dialRandom) and then to
 * requestCall or requestRandomCall. The server reply gives the channel and keys to createSession,
 * which binds the session to the fan-out listener that writes to both tunnels. Tunnels report back
 * through onCallEvent. A null message lets that tunnel take over the session and cancels the
 * other; a non-null message is an invite that opens an incoming session or gets a busy reply. Most
 * static entry points do nothing until init has created the instance.
 */
package com.syronix.india.call;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.syronix.india.analytics.EventLogger;
import com.syronix.india.app.AppLifecycleObserver;
import com.syronix.india.app.SyronixApplicationLike;
import com.syronix.india.app.UserManager;
import com.syronix.india.call.bean.ChatInfo;
import com.syronix.india.call.bean.PeerInfo;
import com.syronix.india.call.bean.RandomSelection;
import com.syronix.india.call.tunnel.AgoraTunnel;
import com.syronix.india.call.tunnel.CallControl;
import com.syronix.india.call.tunnel.CallEventHandler;
import com.syronix.india.call.tunnel.RongTunnel;
import com.syronix.india.call.tunnel.TunnelListener;
import com.syronix.india.im.ChatMessenger;
import com.syronix.india.im.CommandMessage;
import com.syronix.india.model.entity.Messages;
import com.syronix.india.model.entity.UserInfo;
import com.syronix.india.util.Codec;
import com.syronix.india.util.RxUtils;
import com.caishi.astraealib.AuthState;
import com.caishi.astraealib.net.ResponseCallback;
import com.caishi.astraealib.util.JsonUtils;
import com.caishi.astraealib.util.Logger;
import com.live.hola.chat.R;
import com.luck.picture.lib.permissions.RxPermissions;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 通话管理
 */
public class CallManager implements CallEventHandler {
    /**
     * Singleton read by the static methods; null until init runs.
     */
    protected static CallManager instance;
    protected final Context context;
    /**
     * Pending call-request subscription; each new request unsubscribes the previous one first, and
     * cancelPending drops it.
     */
    protected rx.Subscription subscription;
    /**
     * The one active session, outgoing or incoming; each new call replaces it, and detachListener
     * clears it when its bound tunnel detaches.
     */
    protected CallSession session;

    /**
     * 将会话的控制命令同时转发到两个通道
     */
    protected final TunnelListener tunnelListener = new TunnelListener() {
        // Both tunnels get the same control, so either can deliver callbacks to the session until
        // onCallEvent settles on one.
        @Override
        public void register(CallControl control, String from, String to) {
            // 注册会话控制监听器
            rongTunnel.register(control, from, to);
            agoraTunnel.register(control, from, to);
        }

        @Override
        public void sendInvite(String params) {
            // An outgoing invite goes out on both tunnels at once; the first tunnel to report back
            // in onCallEvent keeps the session.
            rongTunnel.sendInvite(params);
            agoraTunnel.sendInvite(params);
        }

        @Override
        public void connect() {
            rongTunnel.connect();
            agoraTunnel.connect();
        }

        @Override
        public void reject() {
            rongTunnel.reject();
            agoraTunnel.reject();
        }

        @Override
        public void cancel() {
            rongTunnel.cancel();
            agoraTunnel.cancel();
        }

        @Override
        public void close() {
            rongTunnel.close();
            agoraTunnel.close();
        }

        @Override
        public void sendMessage(String message) {
            rongTunnel.sendMessage(message);
            agoraTunnel.sendMessage(message);
        }

        @Override
        public void ringing() {
            rongTunnel.ringing();
            agoraTunnel.ringing();
        }

        @Override
        public void sendReply(String to, String peer, String message) {
            rongTunnel.sendReply(to, peer, message);
            agoraTunnel.sendReply(to, peer, message);
        }
    };

    /**
     * Both are built with this manager as their event handler, so their events come back through
     * onCallEvent and detachListener.
     */
    protected final RongTunnel rongTunnel;
    protected final AgoraTunnel agoraTunnel;

    protected CallManager(Context context) {
        // Keeps the application context so the long-lived singleton holds no activity.
        this.context = context.getApplicationContext();
        rongTunnel = new RongTunnel(this.context, this);
        agoraTunnel = new AgoraTunnel(this);
    }

    /**
     * 应用初始化时注册该对象用于接收通话事件
     */
    public static void init(Context context) {
        // Only the first call builds the instance; later calls, even with another context, are
        // ignored.
        if (instance == null) instance = new CallManager(context);
    }

    /**
     * 初始化聊天连接
     */
    public static void connectTunnel() {
        if (instance != null) {
            instance.rongTunnel.connectServer();
        } else if (Logger.isLoggable(Log.VERBOSE)) {
            Logger.warn(CallManager.class, "CallManager is not initialized");
        }
    }

    public static void logout() {
        if (instance != null) {
            if (Logger.isLoggable(Log.DEBUG)) {
                Logger.debug(CallManager.class, "logout userId=" + AuthState.userId);
            }
            instance.rongTunnel.disconnect();
        } else if (Logger.isLoggable(Log.VERBOSE)) {
            Logger.warn(CallManager.class, "CallManager is not initialized");
        }
    }

    /**
     * 当前IM连接是否可用
     */
    public static boolean isTunnelReady() {
        // False before init as well as when the Rong tunnel is down; the Agora tunnel is not
        // consulted.
        return instance != null && instance.rongTunnel.isConnected();
    }

    /**
     * 关闭聊天频道
     */
    public static void hangUpChannel(String channel) {
        // Kicks out only the session on the given channel; TextUtils.equals also counts two nulls
        // as equal.
        if (instance != null && instance.session != null && TextUtils.equals(instance.session.getChannel(), channel)) {
            instance.session.kickOut();
        }
    }

    /**
     * 控制命令消息
     */
    public static void onCommand(CommandMessage message) {
        if (instance != null) {
            // Each tunnel takes only the commands tagged with its name.
            instance.rongTunnel.onCommand(message);
            instance.agoraTunnel.onCommand(message);
        }
    }

    /**
     * 建立新的通话会话
     */
    protected void createSession(CallSession2.CallType callType, String channel, PeerInfo remotePeer, PeerInfo localPeer) {
        // The new session replaces any earlier one and is bound to the fan-out listener, so the
        // invite below goes out on both tunnels.
        session = new CallSession(context, tunnelListener, channel, remotePeer, localPeer, callType);
        session.sendCallRequest();
    }

    /**
     * Null before init or when no session exists.
     */
    public static CallSession2 getSession() {
        return instance != null ? instance.session : null;
    }

    /**
     * 检查权限
     */
    public static void startCall(final Activity activity, final String userId, final String userNo, final String nickname, final String avatar, final ResultCallback callback) {
        RxPermissions rxPermission = new RxPermissions(activity);
        // Camera and microphone are asked for together, and RxPermissions emits one combined
        // boolean for the request.
        rxPermission.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).subscribe(new Observer<Boolean>() {
            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    dial(new PeerInfo(userId, userNo, nickname, avatar), callback);
                } else {
                    // Denial is reported as code 107 with the camera-permission text.
                    callback.onResult(false, 107, SyronixApplicationLike.getAppContext().getString(R.string.picture_camera));
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 发起呼叫
     */
    public static void dial(PeerInfo remotePeer, ResultCallback callback) {
        // Calling oneself is refused up front with code 107.
        if (TextUtils.equals(UserManager.getUser().user_id, remotePeer.userId)) {
            callback.onResult(false,107,SyronixApplicationLike.getAppContext().getString(R.string.can_not_callself));
        } else {
            // When the Rong tunnel is down, a reconnect is started. The call goes ahead only if
            // ChatMessenger already reports a connection; otherwise code 107 ends it.
            if (instance != null && !instance.rongTunnel.isConnected()) {
                instance.rongTunnel.connectServer();
                if (!ChatMessenger.isConnected()) {
                    callback.onResult(false,107,SyronixApplicationLike.getAppContext().getString(R.string.call_server_unconnected));
                    return;
                }
            }
            UserInfo user = UserManager.getUser();
            PeerInfo localPeer = new PeerInfo(user.user_id, user.user_no, user.nickname, user.avatar, "", user.role_id, user.gender);
            instance.requestCall(remotePeer, localPeer, callback);
        }
    }


    /**
     * Same connection check as dial, with no self-call test, since the server picks the called
     * user.
     */
    public static void dialRandom(RandomSelection randomSelection, ResultCallback callback) {
        if (instance != null && !instance.rongTunnel.isConnected()) {
            instance.rongTunnel.connectServer();
            if (!ChatMessenger.isConnected()) {
                callback.onResult(false,107,SyronixApplicationLike.getAppContext().getString(R.string.call_server_unconnected));
                return;
            }
        }
        UserInfo user = UserManager.getUser();
        PeerInfo localPeer = new PeerInfo(user.user_id, user.user_no, user.nickname, user.avatar, "", user.role_id, user.gender);

        instance.requestRandomCall(randomSelection, localPeer, callback);
    }

    /**
     * 取消正在等待中的网络请求
     */
    public static void cancelPending() {
        if (instance != null) {
            // Only the network request is cancelled; a session already created is left as it is.
            RxUtils.unsubscribe(instance.subscription);
        }
    }

    /**
     * 请求随机通话连接
     */
    protected void requestRandomCall(RandomSelection randomSelection, final PeerInfo localPeer, final ResultCallback callback) {
        // Dropping the previous subscription keeps one call request in flight, so a stale reply
        // cannot create a session.
        RxUtils.unsubscribe(subscription);
        subscription = CallApi.requestRandom(randomSelection, new ResponseCallback<Messages.STR_OBJ>() {
            @Override
            public void onResponse(Messages.STR_OBJ response, int errorCode) {
                // Success needs code 10000 and a non-null encoded result. Codec decodes that
                // result into JSON, whose eventType 101 carries the match.
                if (response != null) {
                    if (response.data != null && response.data.result != null && response.code == 10000) {
                        String content = Codec.decode(response.data.result);
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            if (jsonObject.optInt("eventType") == 101) {
                                JSONObject result = jsonObject.optJSONObject("result");
                                if(UserManager.getUser().random_info!=null){
                                    // Free time applies only while the user's random_info limit is
                                    // above zero; for example, limit 0 gives freeDuration 0 even
                                    // when duration is 60.
                                    localPeer.freeDuration = UserManager.getUser().random_info.limit > 0 ? UserManager.getUser().random_info.duration:0;
                                }

                                // The server picks the callee. Its channelKey becomes the remote
                                // secret, which getSecret returns, and targetChannelKey goes to
                                // the local peer.
                                PeerInfo calledPeer = JsonUtils.fromJson(result.optString("calledUser"), PeerInfo.class);
                                calledPeer.secret = result.optString("channelKey");
                                localPeer.secret = result.optString("targetChannelKey");
                                String channel = result.optString("channelName");
                                // Unlike requestCall, no call screen is started here; only the
                                // callback hears of success.
                                createSession(CallSession2.CallType.RANDOM, channel, calledPeer, localPeer);
                                callback.onResult(true, 200, "OK");
                            }
                        } catch (JSONException e) {
                            // Unparseable JSON is reported as code 107 with the generic failure
                            // text.
                            callback.onResult(false, 107, context.getString(R.string.call_failed));
                            e.printStackTrace();
                        }
                    } else {
                        // A server refusal passes on the server's own message with code 106.
                        callback.onResult(false, 106, response.message);
                    }
                } else {
                    callback.onResult(false, 107, context.getString(R.string.call_failed));
                }
            }
        });
    }

    /**
     * 请求通话连接
     */
    protected void requestCall(final PeerInfo remotePeer, final PeerInfo localPeer, final ResultCallback callback) {
        // Caller ids come first and callee ids second. The channel is empty because the server has
        // not assigned one yet.
        RxUtils.unsubscribe(subscription);
        subscription = CallApi.requestCall(CallApi.newParams("",
                localPeer.userId, localPeer.userNo,
                remotePeer.userId, remotePeer.userNo),
                new ResponseCallback<Messages.STR_OBJ>() {
                    @Override
                    public void onResponse(Messages.STR_OBJ response, int errorCode) {
                        if (response != null) {
                            if (response.data != null && response.data.result != null && response.code == 10000) {
                                String content = Codec.decode(response.data.result);
                                try {
                                    JSONObject jsonObject = new JSONObject(content);
                                    // eventType 101 carries the server's channel setup:
                                    // channelName becomes the session channel, and the two keys
                                    // become the peer secrets.
                                    if (jsonObject.optInt("eventType") == 101) {
                                        JSONObject result = jsonObject.optJSONObject("result");
                                        remotePeer.secret = result.optString("channelKey");
                                        localPeer.secret = result.optString("targetChannelKey");
                                        String channel = result.optString("channelName");
                                        createSession(CallSession2.CallType.NORMAL, channel, remotePeer, localPeer);
                                        // The call screen needs FLAG_ACTIVITY_NEW_TASK because it
                                        // is started from the application context, not from an
                                        // activity.
                                        context.startActivity(new Intent(context, CallActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                        callback.onResult(true, 200, "OK");
                                    }
                                } catch (JSONException e) {
                                    callback.onResult(false, 107, context.getString(R.string.call_failed));
                                    e.printStackTrace();
                                }
                            } else {
                                // Server code 50003 maps to 106 and any other server refusal to
                                // 107, each with the server's message.
                                if(response.code == 50003){
                                    callback.onResult(false, 106, response.message);
                                }else {
                                    callback.onResult(false, 107, response.message);
                                }
                            }
                        } else {
                            callback.onResult(false, 107, context.getString(R.string.call_failed));
                        }
                    }
                });
    }

    /**
     * 收到呼叫邀请
     *
     * @param listener   收到邀请的通道
     * @param to         频道名
     * @param invitation 对端信息
     */
    protected void onIncomingInvite(TunnelListener listener, String to, String invitation) {
        UserInfo user = UserManager.getUser();
        PeerInfo localPeer = new PeerInfo(user.user_id, user.user_no, user.nickname, user.avatar,
                "", user.role_id, user.gender);
        PeerInfo remotePeer = JsonUtils.fromJson(invitation, PeerInfo.class);

        CallSession2.CallType callType;
        try{
            // The caller puts its call type in the invite. A missing or unknown name makes valueOf
            // throw, and the call is then treated as NORMAL.
            callType = CallSession2.CallType.valueOf(remotePeer.callType);
        }catch (Exception e){
            e.printStackTrace();
            callType = CallSession2.CallType.NORMAL;
        }

        // The session is bound to the tunnel that carried the invite, not the fan-out listener, so
        // replies go back on that tunnel only.
        session = new CallSession(context, listener, to, remotePeer, localPeer, callType);

        Intent intent = new Intent(context, CallActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // The call screen is launched through a one-shot PendingIntent sent at once; a send
        // failure is only printed.
        PendingIntent activity = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        try {
            activity.send(context, 0, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void onCallEvent(TunnelListener listener, String from, String to, String message) {
        if (message == null) {
            // With a null message, the first tunnel to report while the session is still bound to
            // the fan-out listener takes over the session, and the other tunnel is cancelled. A
            // later null report from the other tunnel finds the session rebound and does nothing.
            if (session != null && session.isBoundTo(tunnelListener)) {
                session.setListener(listener);

                if (rongTunnel == listener) {
                    agoraTunnel.cancel();
                    // The logged name is that of the tunnel being cancelled, not the one that took
                    // over.
                    EventLogger.logEvent("AgoraTunnel");
                } else {
                    rongTunnel.cancel();
                    EventLogger.logEvent("RongTunnel");
                }

                return;
            }
        } else {
            // 通话处于关闭状态, 并且当前不在通话界面
            Activity activity = AppLifecycleObserver.getInstance().getCurrentActivity();
            // An invite opens a new incoming session only when no call is live and the call screen
            // is not in front; the invite's tunnel then signals ringing back.
            if ((session == null || session.getState() == CallSession2.CallState.CLOSED) &&
                    (activity == null || !(activity instanceof CallActivity))) {
                onIncomingInvite(listener, from, message);
                listener.ringing();
                return;
            }

            // Otherwise a busy reply goes out unless the invite is for the current channel. For
            // example, with a session on channel A, an invite for B gets BUSYING and a repeat
            // invite for A gets nothing. With no session but the call screen in front, any invite
            // gets BUSYING.
            if (session == null || !session.getChannel().equals(from)) {
                // 通话处于其他频道, 回复忙线信息
                ChatInfo chatInfo = new ChatInfo(1, from, CallSession2.CallEvent.BUSYING.name());
                listener.sendReply(from, to, JsonUtils.toJson(chatInfo));
            }
        }
    }

    @Override
    public synchronized void detachListener(TunnelListener listener) {
        if (session != null && session.isBoundTo(listener)) {
            session = null;
        }
    }

    /**
     * 呼叫结果回调
     */
    public interface ResultCallback {
        /**
         * Success gives code 200 with "OK". Failures give 106 for a server refusal passed through,
         * or 107 for local failures and other server codes.
         */
        void onResult(boolean result, int code, String message);
    }
}
