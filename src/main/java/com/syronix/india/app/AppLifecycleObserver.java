package com.syronix.india.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Follows the app's activities: how many are alive, whether one is on screen, and which one
 * was resumed last.
 */
public class AppLifecycleObserver implements Application.ActivityLifecycleCallbacks {

    private static final AppLifecycleObserver INSTANCE = new AppLifecycleObserver();

    /** Activities created and not yet destroyed. */
    private int aliveCount;
    private int startedCount;
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public static AppLifecycleObserver getInstance() {
        return INSTANCE;
    }

    /**
     * The number of the app's activities alive in this task; the splash finishes at once when
     * another one already runs.
     */
    public int getResumedCount() {
        return aliveCount;
    }

    public boolean isVisible() {
        return startedCount > 0;
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        aliveCount++;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        aliveCount--;
        if (currentActivity.get() == activity) {
            currentActivity.clear();
        }
    }
}
