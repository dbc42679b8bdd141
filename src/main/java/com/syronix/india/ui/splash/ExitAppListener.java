/*
 * Click handler for the permission dialog's exit button: it logs an analytics event, dismisses the
 * dialog, then finishes SplashActivity, which leaves the splash screen without reaching
 * MainActivity.
 */
package com.syronix.india.ui.splash;

import android.app.Dialog;
import android.view.View;

import com.syronix.india.analytics.EventLogger;

final class ExitAppListener implements View.OnClickListener {

    private final SplashActivity activity;
    private final Dialog dialog;

    private ExitAppListener(SplashActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public static View.OnClickListener create(SplashActivity activity,
            Dialog dialog) {
        return new ExitAppListener(activity, dialog);
    }

    /**
     * The dialog is non-cancelable, so this button and the settings button are its only ways out.
     */
    @Override public void onClick(View v) {
        EventLogger.logEvent("113004", new Object[0]);
        dialog.dismiss();
        activity.finish();
    }
}
