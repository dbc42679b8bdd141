/*
 * Click handler for the permission dialog's allow button: it logs an analytics event, opens the
 * system app-details settings screen for this app so the user can grant the permission there, then
 * dismisses the dialog.
 */
package com.syronix.india.ui.splash;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.syronix.india.analytics.EventLogger;

final class OpenSettingsListener implements View.OnClickListener {

    private final SplashActivity activity;
    private final Dialog dialog;

    private OpenSettingsListener(SplashActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public static View.OnClickListener create(SplashActivity activity,
            Dialog dialog) {
        return new OpenSettingsListener(activity, dialog);
    }

    @Override public void onClick(View v) {
        EventLogger.logEvent("113003", new Object[0]);
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The settings action needs a package: URI to know which app's details page to show; here
        // it names this app's own package.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
        dialog.dismiss();
    }
}
