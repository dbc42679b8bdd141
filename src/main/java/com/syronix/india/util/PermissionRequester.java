package com.syronix.india.util;

import android.app.Activity;

import com.luck.picture.lib.permissions.RxPermissions;

/**
 * Asks again for the app's runtime permissions, the request that PermissionDialogRows makes for the
 * Allow button of PermissionDialog, for PermissionHelper's dialog.
 */
final class PermissionRequester {

    private final Activity activity;

    PermissionRequester(Activity activity) {
        this.activity = activity;
    }

    void request() {
        new RxPermissions(activity)
                .request(PermissionDialog.permissions)
                .subscribe(granted -> {
                }, Throwable::printStackTrace);
    }
}
