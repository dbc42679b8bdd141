package com.syronix.india.im;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.syronix.india.app.SyronixApplicationLike;
import com.syronix.india.call.CallManager;
import com.syronix.india.model.entity.Messages;
import com.syronix.india.model.entity.UserInfo;
import com.syronix.india.model.entity.VideoBean;
import com.syronix.india.net.ApiClient;
import com.syronix.india.net.ServiceLocator;
import com.syronix.india.ui.usercenter.views.AlertActivity;
import com.syronix.india.util.RxUtils;
import com.caishi.astraealib.AuthState;
import com.caishi.astraealib.net.ResponseCallback;
import com.caishi.astraealib.util.Logger;
import com.live.hola.chat.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * The app's side of the IM: connecting the logged-in user, the app's own message types, the
 * chat's video plugin, the kick-off when the user signs in elsewhere, and the messages the app
 * sends by itself.
 */
public final class ChatMessenger {
    private static boolean registered;
    private static Subscription tokenRequest;
    /** The user the IM is connected, or being connected, as. */
    private static String tokenUser;

    /**
     * Call commands go to the call tunnels; every other message is left to the IM kit.
     */
    private static final RongIMClient.OnReceiveMessageListener RECEIVER = new RongIMClient.OnReceiveMessageListener() {
        @Override
        public boolean onReceived(Message message, int left) {
            if (message.getContent() instanceof CommandMessage) {
                CallManager.onCommand((CommandMessage) message.getContent());
                return true;
            }
            return false;
        }
    };

    private ChatMessenger() {
    }

    /**
     * Registers the message types once, then connects with the user's IM token unless connected
     * as that user or a token request for them is still out.
     */
    public static synchronized void init(Context context) {
        if (!registered) {
            RongIM.init(context.getApplicationContext());
            RongIM.registerMessageType(CommandMessage.class);
            RongIM.registerMessageType(NotificationMessage.class);
            RongIM.registerMessageType(VideoMessage.class);
            RongIM.registerMessageTemplate(new VideoMessageProvider());
            RongIM.registerMessageTemplate(new NotificationMessageProvider());
            RongIM.setUserInfoProvider(ChatMessenger::fetchUser, true);
            RongExtensionManager.getInstance().registerExtensionModule(type -> Collections.singletonList(new VideoPlugin()));
            RongIM.setOnReceiveMessageListener(RECEIVER);
            final Context appContext = context.getApplicationContext();
            // signed in on another device: AlertActivity logs this one out and says so
            RongIMClient.setConnectionStatusListener(status -> {
                if (status == RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
                    appContext.startActivity(new Intent(appContext, AlertActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            });
            registered = true;
        }
        // the IM stand-in talks to the app's own API host
        RongIMClient.setServer("http://" + ApiClient.getHostName() + "/");
        if (TextUtils.equals(AuthState.userId, tokenUser)
                && (isConnected() || (tokenRequest != null && !tokenRequest.isUnsubscribed()))) {
            return;
        }
        // the first connection, or another user signed in: their token replaces the old one
        RxUtils.unsubscribe(tokenRequest);
        tokenUser = AuthState.userId;
        tokenRequest = ServiceLocator.getUserApi().getImToken()
                .compose(RxUtils.<Messages.STR_OBJ>applySchedulers())
                .subscribe(new ResponseCallback<Messages.STR_OBJ>() {
                    @Override
                    public void onResponse(Messages.STR_OBJ response, int errorCode) {
                        if (response != null && response.data != null && !TextUtils.isEmpty(response.data.result)) {
                            RongIM.connect(response.data.result, null);
                        } else {
                            Logger.warn(ChatMessenger.class, "no IM token, error " + errorCode);
                        }
                    }
                });
    }

    /**
     * Drops a pending token request and the IM user with all its local state.
     */
    public static synchronized void logout() {
        RxUtils.unsubscribe(tokenRequest);
        RongIM.getInstance().logout();
    }

    /** Hands the user's name and avatar to the IM kit's user cache. */
    public static void cacheUser(UserInfo user) {
        RongIM.getInstance().refreshUserInfoCache(new io.rong.imlib.model.UserInfo(user.user_id, user.nickname,
                TextUtils.isEmpty(user.avatar) ? null : Uri.parse(user.avatar)));
    }

    /** The kit asks for a user it doesn't know: the server's user info comes into its cache later. */
    private static io.rong.imlib.model.UserInfo fetchUser(String userId) {
        ServiceLocator.getUserApi().getUserById(userId)
                .compose(RxUtils.<Messages.USER_OBJ>applySchedulers())
                .subscribe(new ResponseCallback<Messages.USER_OBJ>() {
                    @Override
                    public void onResponse(Messages.USER_OBJ response, int errorCode) {
                        if (response != null && response.data != null && response.data.result != null) {
                            cacheUser(response.data.result);
                        }
                    }
                });
        return null;
    }

    public static boolean isConnected() {
        return RongIMClient.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
    }

    /**
     * Reports how a call to userId ended: 1000 cancelled or busy, 1001 refused, 1002 talked for
     * seconds, 1003 not answered in time.
     */
    public static void recordCharge(String userId, int chargeCode, long seconds) {
        Map<String, String> params = new HashMap<>();
        params.put("des_user_id", userId);
        params.put("charge_code", String.valueOf(chargeCode));
        params.put("duration", String.valueOf(seconds));
        ServiceLocator.getUserApi().reportMessageCallback(params)
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseCallback<Messages.STR_OBJ>() {
                    @Override
                    public void onResponse(Messages.STR_OBJ response, int errorCode) {
                    }
                });
    }

    /**
     * Sends an uploaded video (video_url and cover set) to targetId.
     */
    public static void sendVideo(VideoBean video, String targetId) {
        VideoMessage content = new VideoMessage();
        content.video_url = video.video_url;
        content.cover = video.cover;
        content.duration = video.duration;
        content.size = video.size;
        send(targetId, content, SyronixApplicationLike.getAppContext().getString(R.string.msg_video));
    }

    /**
     * Tells userId about a paid tip: the amount, then the description when there is one.
     */
    public static void sendTipMessage(String userId, String description, int amount) {
        String text = SyronixApplicationLike.getAppContext().getString(R.string.desc_tip) + " " + amount
                + (TextUtils.isEmpty(description) ? "" : "\n" + description);
        send(userId, TextMessage.obtain(text), text);
    }

    private static void send(String targetId, MessageContent content, String pushContent) {
        RongIM.getInstance().sendMessage(Message.obtain(targetId, Conversation.ConversationType.PRIVATE, content),
                pushContent, null, null);
    }
}
