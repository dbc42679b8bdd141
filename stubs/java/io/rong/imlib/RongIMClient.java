// Stand-in for the RongCloud IM SDK (io.rong.imlib.RongIMClient): instead of RongCloud's servers
// it talks to the project's stand-in API server (base URL set with setServer):
//   POST <server>stub/im/send  {"from","to","objectName","content","sentTime"} -> {"code":0,"data":{"result":{"messageId":n}}}
//   GET  <server>stub/im/poll?userId=U&after=ID&session=S[&connect=1] -> {"code":0,"data":{"result":[{"messageId","from","to","objectName","content","sentTime"}]}}
// polled every few seconds while connected; each connection has its own session S, announced by
// its first poll, and an older connection of the same user is answered code 31010 (status
// KICKED_OFFLINE_BY_OTHER_CLIENT, polling stops). The token given to connect is the user id. Every
// conversation is PRIVATE on the wire. Conversations, messages, unread counts, top and mute flags
// and the blacklist (whose senders are dropped) live in memory only. Callbacks and listeners run
// on the main thread.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RongIMClient {
    private static final String TAG = "RongIMClient";
    private static final long POLL_PERIOD_MS = 3000;
    private static final int KICKED_CODE = 31010;
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final RongIMClient INSTANCE = new RongIMClient();

    private static volatile String server;
    private static volatile OnReceiveMessageListener receiveListener;
    private static volatile ConnectionStatusListener statusListener;
    /** Object name to content class, for received messages. */
    private static final Map<String, Class<? extends MessageContent>> messageTypes = new HashMap<>();

    static {
        messageTypes.put("RC:TxtMsg", TextMessage.class);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient http = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();
    private final ExecutorService sender = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "RongIMClient-send");
        thread.setDaemon(true);
        return thread;
    });
    private final List<Runnable> changeListeners = new CopyOnWriteArrayList<>();

    // state, guarded by this
    private String userId;
    private volatile ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    private final Map<String, List<Message>> messages = new HashMap<>();
    private final Set<String> blacklist = new HashSet<>();
    private int nextMessageId = 1;
    private long lastServerId;
    private Thread poller;

    private RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /**
     * Only logs in this stub; the real SDK's init prepares the client with the app key and has to
     * run before connect.
     */
    public static void init(Context context) {
        Log.d(TAG, "init");
    }

    /**
     * Base URL of the stand-in API server, ending with "/"; set by the app (or a test) before
     * connect.
     */
    public static void setServer(String baseUrl) {
        server = baseUrl;
    }

    /**
     * Connects as the user whose id is the token; a new user starts with empty state.
     */
    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        RongIMClient client = INSTANCE;
        // Only a null or empty token is refused here; the real SDK lets the server judge the token
        // and calls onTokenIncorrect for one it rejects.
        if (token == null || token.isEmpty()) {
            client.setStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
            if (callback != null) {
                client.mainHandler.post(callback::onTokenIncorrect);
            }
            return client;
        }
        synchronized (client) {
            if (!token.equals(client.userId)) {
                client.clearState();
                client.userId = token;
                // a new user is a new connection
                if (client.poller != null) {
                    client.poller.interrupt();
                    client.poller = null;
                }
            }
            if (client.poller == null) {
                client.poller = new Thread(client::pollLoop, "RongIMClient-poll");
                client.poller.setDaemon(true);
                client.poller.start();
            }
        }
        // Reported as connected at once, before any poll has reached the server, whereas the real
        // SDK reports CONNECTING first and CONNECTED only once the server accepts the token.
        client.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        if (callback != null) {
            client.mainHandler.post(() -> callback.onSuccess(token));
        }
        return client;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) throws AnnotationNotFoundException {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new AnnotationNotFoundException(type.getName() + " has no MessageTag");
        }
        synchronized (messageTypes) {
            messageTypes.put(tag.value(), type);
        }
    }

    /** Stops polling; connect starts it again. */
    public void disconnect() {
        synchronized (this) {
            if (poller != null) {
                poller.interrupt();
                poller = null;
            }
        }
        setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    /** Disconnects and forgets the user and all state. */
    public void logout() {
        disconnect();
        synchronized (this) {
            clearState();
            userId = null;
        }
        notifyChanged();
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public synchronized String getCurrentUserId() {
        return userId;
    }

    /**
     * Stand-in only: runs the listener on the main thread after every change of conversations or
     * messages (used by the kit's fragments to refresh).
     */
    public void addChangeListener(Runnable listener) {
        changeListeners.add(listener);
    }

    public void removeChangeListener(Runnable listener) {
        changeListeners.remove(listener);
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent,
                            String pushData, IRongCallback.ISendMessageCallback callback) {
        sendMessage(Message.obtain(targetId, type, content), pushContent, pushData, callback);
    }

    /**
     * pushContent and pushData are ignored in this stub; the real SDK passes them on for the push
     * notification a receiver gets while offline.
     */
    public void sendMessage(final Message message, String pushContent, String pushData, final IRongCallback.ISendMessageCallback callback) {
        final String from;
        synchronized (this) {
            from = userId;
        }
        if (from == null || message.getObjectName() == null) {
            ErrorCode error = from == null ? ErrorCode.IPC_DISCONNECT : ErrorCode.PARAMETER_ERROR;
            if (callback != null) {
                mainHandler.post(() -> callback.onError(message, error));
            }
            return;
        }
        message.setSenderUserId(from);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentTime(System.currentTimeMillis());
        store(message, false);
        if (callback != null) {
            mainHandler.post(() -> callback.onAttached(message));
        }
        final String content = new String(message.getContent().encode(), UTF_8);
        sender.execute(() -> {
            boolean sent = false;
            try {
                JSONObject body = new JSONObject()
                        .put("from", from)
                        .put("to", message.getTargetId())
                        .put("objectName", message.getObjectName())
                        .put("content", content)
                        .put("sentTime", message.getSentTime());
                Request request = new Request.Builder()
                        .url(url("stub/im/send"))
                        .post(RequestBody.create(JSON, body.toString()))
                        .build();
                sent = call(request) != null;
            } catch (Exception e) {
                Log.w(TAG, "send failed: " + e);
            }
            if (callback != null) {
                final boolean ok = sent;
                mainHandler.post(() -> {
                    if (ok) {
                        callback.onSuccess(message);
                    } else {
                        callback.onError(message, ErrorCode.RC_NET_UNAVAILABLE);
                    }
                });
            }
        });
    }

    /**
     * Stores a message locally without sending it; sent by the current user when senderUserId is
     * theirs, else received.
     */
    public void insertMessage(Conversation.ConversationType type, String targetId, String senderUserId, MessageContent content,
                              final ResultCallback<Message> callback) {
        final Message message = Message.obtain(targetId, type, content);
        message.setSenderUserId(senderUserId);
        synchronized (this) {
            message.setMessageDirection(senderUserId != null && senderUserId.equals(userId)
                    ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
        }
        message.setSentTime(System.currentTimeMillis());
        store(message, false);
        succeed(callback, message);
    }

    /**
     * Up to count stored messages older than oldestMessageId (-1: the newest), newest first.
     */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   ResultCallback<List<Message>> callback) {
        List<Message> result = new ArrayList<>();
        synchronized (this) {
            List<Message> list = messages.get(key(type, targetId));
            if (list != null) {
                for (int i = list.size() - 1; i >= 0 && result.size() < count; i--) {
                    Message m = list.get(i);
                    if (oldestMessageId <= 0 || m.getMessageId() < oldestMessageId) {
                        result.add(m);
                    }
                }
            }
        }
        succeed(callback, result);
    }

    /**
     * Top conversations first, then the most recent.
     */
    public void getConversationList(ResultCallback<List<Conversation>> callback) {
        List<Conversation> result;
        synchronized (this) {
            result = new ArrayList<>(conversations.values());
        }
        Collections.sort(result, (a, b) -> a.isTop() != b.isTop() ? (a.isTop() ? -1 : 1) : Long.compare(b.getSentTime(), a.getSentTime()));
        succeed(callback, result);
    }

    /** Null when there is no such conversation. */
    public void getConversation(Conversation.ConversationType type, String targetId, ResultCallback<Conversation> callback) {
        Conversation conversation;
        synchronized (this) {
            conversation = conversations.get(key(type, targetId));
        }
        succeed(callback, conversation);
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        Conversation.ConversationNotificationStatus result;
        synchronized (this) {
            Conversation conversation = conversations.get(key(type, targetId));
            result = conversation == null ? Conversation.ConversationNotificationStatus.NOTIFY : conversation.getNotificationStatus();
        }
        succeed(callback, result);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus notificationStatus,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        synchronized (this) {
            conversation(type, targetId).setNotificationStatus(notificationStatus);
        }
        notifyChanged();
        succeed(callback, notificationStatus);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop, ResultCallback<Boolean> callback) {
        synchronized (this) {
            conversation(type, targetId).setTop(isTop);
        }
        notifyChanged();
        succeed(callback, true);
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (this) {
            messages.remove(key(type, targetId));
            Conversation conversation = conversations.get(key(type, targetId));
            if (conversation != null) {
                conversation.setLatestMessage(null);
                conversation.setUnreadMessageCount(0);
            }
        }
        notifyChanged();
        succeed(callback, true);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean changed = false;
        synchronized (this) {
            Conversation conversation = conversations.get(key(type, targetId));
            if (conversation != null && conversation.getUnreadMessageCount() != 0) {
                conversation.setUnreadMessageCount(0);
                changed = true;
            }
        }
        if (changed) {
            notifyChanged();
        }
        succeed(callback, true);
    }

    /** Messages from a blacklisted user are dropped on arrival. */
    public void addToBlacklist(String userId, OperationCallback callback) {
        // Only the local set changes here; the real SDK keeps the blacklist on the server, so the
        // blocked user's messages are not delivered at all.
        synchronized (this) {
            blacklist.add(userId);
        }
        if (callback != null) {
            mainHandler.post(callback::onSuccess);
        }
    }

    public void removeFromBlacklist(String userId, OperationCallback callback) {
        synchronized (this) {
            blacklist.remove(userId);
        }
        if (callback != null) {
            mainHandler.post(callback::onSuccess);
        }
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getName() + ":" + targetId;
    }

    private Conversation conversation(Conversation.ConversationType type, String targetId) {
        String key = key(type, targetId);
        Conversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = Conversation.obtain(type, targetId);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    private void clearState() {
        conversations.clear();
        messages.clear();
        blacklist.clear();
        lastServerId = 0;
    }

    /**
     * Keeps the message when its type is stored (MessageTag.ISPERSISTED), counting it unread when
     * asked and the type is counted.
     */
    private void store(Message message, boolean countUnread) {
        MessageTag tag = message.getContent().getClass().getAnnotation(MessageTag.class);
        int flag = tag == null ? MessageTag.ISPERSISTED : tag.flag();
        if ((flag & MessageTag.ISPERSISTED) == 0) {
            return;
        }
        synchronized (this) {
            message.setMessageId(nextMessageId++);
            String key = key(message.getConversationType(), message.getTargetId());
            List<Message> list = messages.get(key);
            if (list == null) {
                list = new ArrayList<>();
                messages.put(key, list);
            }
            list.add(message);
            Conversation conversation = conversation(message.getConversationType(), message.getTargetId());
            conversation.setLatestMessage(message.getContent());
            conversation.setSentTime(message.getSentTime());
            if (countUnread && (flag & MessageTag.ISCOUNTED) == MessageTag.ISCOUNTED) {
                conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
            }
        }
        notifyChanged();
    }

    /** Stand-in only: runs the change listeners (also after the kit's user cache changed). */
    public void notifyChanged() {
        mainHandler.post(() -> {
            for (Runnable listener : changeListeners) {
                listener.run();
            }
        });
    }

    private synchronized void setStatus(final ConnectionStatusListener.ConnectionStatus newStatus) {
        if (status == newStatus) {
            return;
        }
        status = newStatus;
        final ConnectionStatusListener listener = statusListener;
        if (listener != null) {
            mainHandler.post(() -> listener.onChanged(newStatus));
        }
    }

    /**
     * Every ResultCallback in this stub is answered through here or through connect's direct
     * onSuccess, and OperationCallback likewise only gets onSuccess, so onError is never called on
     * them; the real SDK reports failures such as a lost connection there.
     */
    private <T> void succeed(final ResultCallback<T> callback, final T result) {
        if (callback != null) {
            mainHandler.post(() -> callback.onSuccess(result));
        }
    }

    private static HttpUrl url(String path) {
        String base = server;
        if (base == null) {
            throw new IllegalStateException("RongIMClient.setServer was not called");
        }
        return HttpUrl.get(base).resolve(path);
    }

    /** The "data" object of a code-0 answer; null otherwise. */
    private JSONObject call(Request request) throws Exception {
        try (Response response = http.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                Log.w(TAG, request.url().encodedPath() + ": HTTP " + response.code());
                return null;
            }
            JSONObject body = new JSONObject(response.body().string());
            if (body.optInt("code", -1) == KICKED_CODE) {
                throw new KickedOffline();
            }
            if (body.optInt("code", -1) != 0) {
                Log.w(TAG, request.url().encodedPath() + ": code " + body.opt("code"));
                return null;
            }
            return body.optJSONObject("data");
        }
    }

    private synchronized boolean isPolling() {
        return poller == Thread.currentThread();
    }

    private void pollLoop() {
        String session = java.util.UUID.randomUUID().toString();
        boolean first = true;
        while (isPolling()) {
            boolean ok;
            try {
                ok = poll(session, first);
                first = first && !ok;
            } catch (KickedOffline e) {
                synchronized (this) {
                    if (isPolling()) {
                        poller = null;
                        setStatus(ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
                    }
                }
                return;
            } catch (Exception e) {
                Log.w(TAG, "poll failed: " + e);
                ok = false;
            }
            synchronized (this) {
                if (!isPolling()) {
                    return;
                }
                setStatus(ok ? ConnectionStatusListener.ConnectionStatus.CONNECTED
                        : ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE);
            }
            try {
                Thread.sleep(POLL_PERIOD_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private boolean poll(String session, boolean first) throws Exception {
        String me;
        long after;
        synchronized (this) {
            me = userId;
            after = lastServerId;
        }
        if (me == null) {
            return false;
        }
        HttpUrl url = url("stub/im/poll").newBuilder()
                .addQueryParameter("userId", me)
                .addQueryParameter("after", String.valueOf(after))
                .addQueryParameter("session", session)
                .addQueryParameter("connect", first ? "1" : "0")
                .build();
        JSONObject data = call(new Request.Builder().url(url).build());
        if (data == null) {
            return false;
        }
        JSONArray result = data.optJSONArray("result");
        List<Message> received = new ArrayList<>();
        for (int i = 0; result != null && i < result.length(); i++) {
            JSONObject item = result.getJSONObject(i);
            String from = item.optString("from");
            synchronized (this) {
                if (!me.equals(userId)) {
                    return true;
                }
                lastServerId = Math.max(lastServerId, item.getLong("messageId"));
                if (me.equals(from) || blacklist.contains(from)) {
                    continue;
                }
            }
            MessageContent content = decode(item.optString("objectName"), item.optString("content"));
            if (content == null) {
                continue;
            }
            Message message = Message.obtain(from, Conversation.ConversationType.PRIVATE, content);
            message.setSenderUserId(from);
            message.setMessageDirection(Message.MessageDirection.RECEIVE);
            message.setSentTime(item.optLong("sentTime", System.currentTimeMillis()));
            store(message, true);
            received.add(message);
        }
        final OnReceiveMessageListener listener = receiveListener;
        for (int i = 0; i < received.size(); i++) {
            final Message message = received.get(i);
            final int left = received.size() - 1 - i;
            if (listener != null) {
                mainHandler.post(() -> listener.onReceived(message, left));
            }
        }
        return true;
    }

    private static MessageContent decode(String objectName, String content) {
        Class<? extends MessageContent> type;
        synchronized (messageTypes) {
            type = messageTypes.get(objectName);
        }
        if (type == null) {
            Log.w(TAG, "unregistered message type " + objectName);
            return null;
        }
        try {
            return type.getConstructor(byte[].class).newInstance((Object) content.getBytes(UTF_8));
        } catch (ReflectiveOperationException | RuntimeException e) {
            Log.w(TAG, "cannot decode " + objectName, e);
            return null;
        }
    }

    /**
     * Only three codes exist in this stub; the real SDK's ErrorCode has many more.
     */
    public enum ErrorCode {
        IPC_DISCONNECT(-2, "not connected"),
        RC_NET_UNAVAILABLE(30002, "network unavailable"),
        PARAMETER_ERROR(33003, "parameter error");

        private final int code;
        private final String message;

        ErrorCode(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        /** The token is empty. */
        public abstract void onTokenIncorrect();
    }

    public interface OnReceiveMessageListener {
        /**
         * @param left how many more messages of the same batch follow
         */
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {

        void onChanged(ConnectionStatus status);

        /**
         * The real SDK's status list is longer, with CONNECTING among others; this stub never
         * reports a connecting state.
         */
        enum ConnectionStatus {
            NETWORK_UNAVAILABLE, CONNECTED, DISCONNECTED, TOKEN_INCORRECT, KICKED_OFFLINE_BY_OTHER_CLIENT
        }
    }

    /** The server says another connection of this user took over. */
    private static final class KickedOffline extends Exception {
    }
}
