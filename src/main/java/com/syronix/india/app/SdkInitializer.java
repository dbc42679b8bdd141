package com.syronix.india.app;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.syronix.india.analytics.EventLogger;
import com.syronix.india.net.ApiClient;

/**
 * Starts what the app needs before its first screen: the image pipeline, the API client,
 * analytics and the user's session. The splash runs it on every launch, so each step runs once.
 */
public class SdkInitializer {

    private static boolean initialized;

    public static synchronized void initSdks(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        Context appContext = context.getApplicationContext();
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(appContext);
        }
        ApiClient.init(appContext);
        EventLogger.init(appContext);
        UserManager.init(appContext);
    }
}
