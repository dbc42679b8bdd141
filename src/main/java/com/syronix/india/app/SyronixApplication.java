package com.syronix.india.app;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application. It keeps the application context for the static callers and
 * follows the activities through AppLifecycleObserver; the SDKs are started by
 * SdkInitializer from the splash screen.
 */
public class SyronixApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        SyronixApplicationLike.attach(this);
        registerActivityLifecycleCallbacks(AppLifecycleObserver.getInstance());
    }

    public static Context getContext() {
        return context;
    }
}
