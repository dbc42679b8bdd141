/*
 * Records analytics events in two places: each event goes to MobclickAgent and is also appended as
 * JSON to a per-session file under the app's files directory. A Runnable on a Handler later
 * uploads those files to the log API and deletes each one once the server accepts it. init must
 * run first, because until then logEvent only writes to the Logger. queue and the upload loop
 * share the session id and lock on the same instance for it.
 */
package com.syronix.india.analytics;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.provider.Settings;

import com.syronix.india.app.SyronixApplication;
import com.syronix.india.model.entity.EventCollection;
import com.syronix.india.model.entity.Messages;
import com.syronix.india.model.entity.UserEvent;
import com.syronix.india.net.ServiceLocator;
import com.caishi.astraealib.net.ResponseCallback;
import com.caishi.astraealib.util.JsonUtils;
import com.caishi.astraealib.util.Logger;
import com.caishi.astraealib.util.NetworkUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EventLogger {

    @SuppressLint("StaticFieldLeak")
    private static EventLogger instance = null;

    private final Context appContext;
    /**
     * Built without a Looper argument, so it binds to the thread that runs the constructor; init
     * must be called on a thread with a Looper, such as the main thread, and every upload step
     * runs there.
     */
    private final Handler handler = new Handler();
    private int counter = 0;
    /**
     * Names the file in event/ that queue appends to; uploadFile replaces it when that file is
     * about to be sent.
     */
    private String sessionId = UUID.randomUUID().toString();
    private long sessionStartTime = System.currentTimeMillis();
    private String androidId;
    private String filesDir;

    @SuppressLint("HardwareIds")
    private EventLogger(Context context) {
        appContext = context.getApplicationContext();
        com.umeng.analytics.MobclickAgent.setDebugMode(false);
        com.umeng.analytics.MobclickAgent.setCatchUncaughtExceptions(false);
        com.umeng.analytics.MobclickAgent.openActivityDurationTrack(false);
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        filesDir = context.getFilesDir().getAbsolutePath();
    }

    /**
     * Only the first call builds the instance and starts the upload loop; later calls are ignored,
     * even with a different Context.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new EventLogger(context);
            instance.handler.post(instance.uploadTask);
        }
    }

    public static void logEvent(String event, Object... params) {
        Logger.log("EventLogger", event);
        UserEvent userEvent = new UserEvent();
        userEvent.event = event;
        // Params are read as key/value pairs, so a null, empty or odd-length array sends the event
        // with no attributes and leaves userEvent.param unset; for example ("a", 1, "b") has three
        // items and carries no map.
        if (params == null || params.length <= 0 || params.length % 2 != 0) {
            if (instance != null)
                sendEvent(instance.appContext, event);
        } else {
            Map<String, Object> map = new HashMap<>();
            for (int i = 0; i < params.length; i += 2) {
                // Pairs whose key is not a String are dropped: ("k", 1, 2, 3) gives the map {k=1}.
                if (params[i] instanceof String) {
                    map.put((String) params[i], params[i + 1]);
                }
            }
            userEvent.param = map;
            if (instance != null)
                sendEventWithParams(instance.appContext, event, map);

        }
        if (instance != null) {
            instance.queue(userEvent);
        }
    }

    /**
     * Appends the event to this session's file in the event directory, as one array entry and a
     * comma; the upload loop sends the files to the log endpoint.
     */
    private synchronized void queue(UserEvent userEvent) {
        // mkdirs runs on every call so the directory exists even if it was removed; on an
        // IOException the trace is printed and the event is not stored.
        File dir = new File(filesDir + "/event/");
        dir.mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new File(dir, sessionId), true)) {
            out.write((JsonUtils.toJson(userEvent) + ",").getBytes("UTF-8"));
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to the application context from SyronixApplication when the context is null; the
     * with-params path has no such fallback.
     */
    private static void sendEvent(Context context, String event) {
        com.umeng.analytics.MobclickAgent.onEvent(context == null ? SyronixApplication.getContext() : context, event);
    }

    private static void sendEventWithParams(Context context, String event, Map attributes) {
        com.umeng.analytics.MobclickAgent.onEvent(context, event, attributes);
    }


    public static void logEventId(int eventId, Object... params) {
        logEvent(String.valueOf(eventId), params);
    }

    /**
     * 当activity被用户看到时（onResume），会调用onResume,都需要调用此接口。
     *
     * @param activity this
     */
    public static void onResume(Activity activity) {
        Logger.log("EventLogger", "onResume " + activity.getClass().getSimpleName());
        com.umeng.analytics.MobclickAgent.onResume(activity);
    }

    public static void onPause(Activity activity) {
        Logger.log("EventLogger", "onPause " + activity.getClass().getSimpleName());
        com.umeng.analytics.MobclickAgent.onPause(activity);
    }

    public static void onPageStart(String name) {
        Logger.log("EventLogger", "onPageStart " + name);
        com.umeng.analytics.MobclickAgent.onPageStart(name);
    }

    public static void onPageEnd(String name) {
        Logger.log("EventLogger", "onPageEnd " + name);
        com.umeng.analytics.MobclickAgent.onPageEnd(name);
    }

    /**
     * Runs as a loop of posted steps: each step lists files, sends one file, or waits. The next
     * step is posted only when the current one ends, so at most one upload is in flight.
     */
    private final Runnable uploadTask = new Runnable() {

        File[] queuedFiles;
        private boolean queueScanned = false;

        // Called on the first step, once the constructor has set filesDir.
        private void scanQueue() {
            // Files in a queue/ directory are sent first, on the first pass only; if listing them
            // returns null, the directory itself is deleted.
            File queueFiles = new File(filesDir + "/queue/");
            if (queueFiles.exists()) {
                queuedFiles = queueFiles.listFiles();
                if (queuedFiles == null) {
                    queueFiles.delete();
                }
            }
        }

        private int index = 0;

        @Override
        public void run() {
            if (!queueScanned) {
                queueScanned = true;
                scanQueue();
            }
            // When no list is held, event/ is listed again and processing starts one second later
            // from index zero.
            if (queuedFiles == null) {
                index = 0;
                queuedFiles = new File(filesDir + "/event/").listFiles();
                handler.postDelayed(this, 1000L);
            } else {
                processNext();
            }
        }

        private void processNext() {
            // Without network the same list and index are kept and retried after two minutes;
            // after the last file the list is dropped and a new listing happens two minutes later.
            if (NetworkUtils.isNetworkAvailable()) {
                if (index < queuedFiles.length) {
                    if (queuedFiles[index].isFile()) {
                        uploadFile(queuedFiles[index]);
                        index++;
                    } else {
                        index++;
                        handler.postDelayed(this, 1000L);
                    }
                } else {
                    queuedFiles = null;
                    handler.postDelayed(this, 120000L);
                }
            } else {
                handler.postDelayed(this, 120000L);
            }
        }

        private void uploadFile(final File file) {
            try {
                // Locks the same monitor as queue so no event is being written while the session
                // id is switched.
                synchronized (EventLogger.this) {
                    // Later events go to a new file, so this one no longer grows while it is sent.
                    if (file.getName().equals(sessionId)) {
                        sessionId = UUID.randomUUID().toString();
                    }
                }

                FileInputStream in = new FileInputStream(file);
                // the last byte of the file is left out
                int len = in.available() - 1;

                // Dropping the last byte removes the trailing comma of the final entry, so the
                // file contents {a},{b}, become [{a},{b}]; a file of one byte or none is deleted
                // without being sent.
                if (len > 0) {
                    byte[] bytes = new byte[len];
                    in.read(bytes, 0, bytes.length);
                    String json = "{\"dataCollection\":[" + new String(bytes, 0, len) + "]}";

                    Logger.log(getClass(), json);

                    ServiceLocator.getUserApi().submitLog(JsonUtils.fromJson(json, EventCollection.class)).subscribeOn(rx.schedulers.Schedulers.io())
                            .subscribe(new ResponseCallback<Messages.LOGIN_BOOL_OBJ>() {
                                @Override
                                public void onResponse(Messages.LOGIN_BOOL_OBJ response, int code) {

                                    // The file is deleted only when the reply's data is true;
                                    // otherwise it stays in event/ and is sent again after a later
                                    // listing. The next step is posted either way.
                                    if (response != null) {
                                        if (response.data != null && response.data) {
                                            file.delete();
                                        }
                                    }
                                    handler.postDelayed(uploadTask, 1000L);
                                }
                            });
                } else {
                    file.delete();
                    handler.postDelayed(uploadTask, 1000L);
                }
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
                handler.postDelayed(uploadTask, 1000L);
            }
        }
    };

}
