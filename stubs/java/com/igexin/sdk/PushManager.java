// Stand-in for the Getui push SDK (com.igexin.sdk.PushManager): instead of Getui's servers it polls
// the project's stand-in API server, GET <server>stub/push/poll?clientId=C&after=ID, from the SDK's
// own polling and heartbeat timers (com.igexin.push.timer), and hands each payload to the registered GTIntentService subclass as a
// GTTransmitMessage. The client id is made per process and handed over in onReceiveClientId. A
// vendor channel's token (e.g. "FCM_...") is reported with it: POST <server>stub/push/token.
// Tags are only logged.
package com.igexin.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import com.igexin.base.core.task.TaskScheduler;
import com.igexin.push.core.PushState;
import com.igexin.push.timer.HeartbeatTask;
import com.igexin.push.timer.PollingTask;
import com.igexin.sdk.message.GTTransmitMessage;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PushManager {
    private static final String TAG = "PushManager";
    private static final PushManager INSTANCE = new PushManager();
    private static volatile String server;

    private final String clientId = UUID.randomUUID().toString().replace("-", "");
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient http = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();
    private Context appContext;
    private GTIntentService service;
    private boolean started;
    private long lastId;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Base URL of the stand-in API server, ending with "/"; set by the app (or a test) before
     * initialize.
     */
    public static void setServer(String baseUrl) {
        server = baseUrl;
    }

    public synchronized void initialize(Context context) {
        appContext = context.getApplicationContext();
        startIfReady();
    }

    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        appContext = context.getApplicationContext();
        try {
            service = serviceClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("cannot create " + serviceClass, e);
        }
        service.attach(appContext);
        startIfReady();
    }

    public String getClientid(Context context) {
        return clientId;
    }

    /**
     * Returns 0 (success); the tags are only logged.
     */
    public int setTag(Context context, Tag[] tags, String sn) {
        StringBuilder names = new StringBuilder();
        for (Tag tag : tags) {
            names.append(' ').append(tag.getName());
        }
        Log.d(TAG, "setTag" + names + ", sn " + sn);
        return 0;
    }

    /**
     * Stops polling; initialize starts it again.
     */
    public synchronized void stopService(Context context) {
        TaskScheduler.getInstance().clear();
        started = false;
    }

    private void startIfReady() {
        if (appContext == null || service == null || started) {
            return;
        }
        started = true;
        final GTIntentService target = service;
        final Context context = appContext;
        mainHandler.post(() -> target.onReceiveClientId(context, clientId));
        PushState.sdkInitialized = true;
        PushState.pushEnabled = true;
        PushState.networkAvailable = isNetworkAvailable();
        // no long connection in the stand-in: the heartbeat timer runs, and the polling timer
        // fetches what the server queued
        TaskScheduler.getInstance().addTask(HeartbeatTask.getInstance(), false, true);
        PollingTask.getInstance().scheduleNext();
    }

    /** Whether the device has a connected network. */
    public boolean isNetworkAvailable() {
        Context context = appContext;
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Reports a vendor channel's token for this client id, off the caller's thread. */
    public void reportAssistToken(final String token) {
        final String base = server;
        if (base == null) {
            return;
        }
        new Thread(() -> {
            JSONObject body = new JSONObject();
            try {
                body.put("clientId", clientId).put("token", token);
                Request request = new Request.Builder().url(HttpUrl.get(base).resolve("stub/push/token"))
                        .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
                http.newCall(request).execute().close();
            } catch (Exception e) {
                Log.w(TAG, "token report failed: " + e);
            }
        }, "PushManager-token").start();
    }

    /** Fetches the messages queued for this client; called by the SDK's polling timer. */
    public void poll() {
        try {
            fetch();
        } catch (Exception e) {
            Log.w(TAG, "poll failed: " + e);
        }
    }

    private void fetch() throws Exception {
        String base = server;
        if (base == null) {
            return;
        }
        HttpUrl url = HttpUrl.get(base).resolve("stub/push/poll").newBuilder()
                .addQueryParameter("clientId", clientId)
                .addQueryParameter("after", String.valueOf(lastId))
                .build();
        JSONArray result;
        try (Response response = http.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IllegalStateException("HTTP " + response.code());
            }
            JSONObject body = new JSONObject(response.body().string());
            if (body.optInt("code", -1) != 0) {
                throw new IllegalStateException("code " + body.opt("code"));
            }
            result = body.getJSONObject("data").optJSONArray("result");
        }
        if (result == null) {
            return;
        }
        for (int i = 0; i < result.length(); i++) {
            JSONObject item = result.getJSONObject(i);
            lastId = Math.max(lastId, item.getLong("id"));
            final GTTransmitMessage message = new GTTransmitMessage(item.optString("payload").getBytes(Charset.forName("UTF-8")));
            synchronized (this) {
                final GTIntentService target = service;
                final Context context = appContext;
                mainHandler.post(() -> target.onReceiveMessageData(context, message));
            }
        }
    }
}
