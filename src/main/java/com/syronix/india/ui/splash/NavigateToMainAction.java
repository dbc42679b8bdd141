/*
 * RxJava 1 success callback for SplashActivity's two-second timer: it ignores the emitted value,
 * starts MainActivity, and finishes the splash so Back does not return to it.
 */
package com.syronix.india.ui.splash;

import android.content.Intent;

import com.syronix.india.MainActivity;

final class NavigateToMainAction implements rx.functions.Action1 {
    private final SplashActivity activity;

    private NavigateToMainAction(SplashActivity activity) {
        this.activity = activity;
    }

    public static rx.functions.Action1 create(SplashActivity activity) {
        return new NavigateToMainAction(activity);
    }

    @Override public void call(Object o) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
