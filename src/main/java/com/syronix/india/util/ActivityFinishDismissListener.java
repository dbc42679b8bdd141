/*
 * Dialog dismiss listener that finishes the given Activity however the dialog is closed, whether
 * by a button, by dismiss() or otherwise.
 */
package com.syronix.india.util;

import android.app.Activity;
import android.content.DialogInterface;

final class ActivityFinishDismissListener implements DialogInterface.OnDismissListener {

    private final Activity activity;

    private ActivityFinishDismissListener(Activity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnDismissListener create(Activity activity) {
        return new ActivityFinishDismissListener(activity);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }

}
