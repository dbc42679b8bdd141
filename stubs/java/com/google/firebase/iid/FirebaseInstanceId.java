// Stand-in for Firebase Instance ID (com.google.firebase.iid.FirebaseInstanceId): no FCM here. The
// instance id and its tokens (random, one per sender and scope) are kept in the app's preferences;
// a new install gets its id when FirebaseInitProvider starts it, and the app's INSTANCE_ID_EVENT
// service is told to read its token.
package com.google.firebase.iid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import java.io.IOException;
import java.util.UUID;

public class FirebaseInstanceId {
    public static final String ACTION_TOKEN_REFRESH = "com.google.firebase.INSTANCE_ID_EVENT";
    private static volatile FirebaseInstanceId instance;

    private final SharedPreferences prefs;

    private FirebaseInstanceId(Context context) {
        prefs = context.getSharedPreferences("firebase_instance_id", Context.MODE_PRIVATE);
    }

    /**
     * Stand-in only: called once when the app starts. A new install gets its id, and the
     * service that handles ACTION_TOKEN_REFRESH is started.
     */
    public static void start(Context context) {
        FirebaseInstanceId iid = new FirebaseInstanceId(context.getApplicationContext());
        instance = iid;
        if (iid.prefs.contains("id")) {
            return;
        }
        iid.prefs.edit().putString("id", UUID.randomUUID().toString()).apply();
        Intent event = new Intent(ACTION_TOKEN_REFRESH).setPackage(context.getPackageName());
        ResolveInfo service = context.getPackageManager().resolveService(event, 0);
        if (service != null) {
            context.startService(event.setComponent(new ComponentName(service.serviceInfo.packageName, service.serviceInfo.name)));
        }
    }

    /** Null before the app has started it. */
    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public String getId() {
        return prefs.getString("id", null);
    }

    public synchronized String getToken(String authorizedEntity, String scope) throws IOException {
        String key = "token|" + authorizedEntity + "|" + scope;
        String token = prefs.getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, token).apply();
        }
        return token;
    }
}
