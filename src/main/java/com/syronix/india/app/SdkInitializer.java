package com.syronix.india.app;

import android.content.Context;
import android.content.Intent;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.syronix.india.analytics.EventLogger;
import com.igexin.sdk.PushManager;
import com.syronix.india.net.ApiClient;
import com.syronix.india.service.LocationService;
import com.syronix.india.service.PushMessageService;
import com.syronix.india.ui.widgets.bullet.BulletOverlay;

/**
 * Starts what the app needs before its first screen: the image pipeline, the API client,
 * analytics, the user's session, the push service with its gift banner, and the location
 * service. The splash runs it on every launch, so each step runs once.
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
        PushManager.getInstance().initialize(appContext);
        PushManager.getInstance().registerPushIntentService(appContext, PushMessageService.class);
        BulletOverlay.install(appContext);
        appContext.startService(new Intent(appContext, LocationService.class));
    }
}
