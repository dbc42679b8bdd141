/*
 * Shows a permission dialog with rows for camera, location, microphone and storage, plus allow and
 * skip buttons. show() inflates the layout and marks rows that are already granted through
 * PermissionDialogRows. It then wires every button to one shared click listener and records in
 * preferences the time the dialog was shown. The static fields hold whatever activity, view,
 * dialog and callback the latest show() set, and the listener and the dismiss handler act on
 * those. A row click requests that row's permission, allow requests the whole permissions array,
 * and any dismissal calls the callback.
 */
package com.syronix.india.util;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.caishi.astraealib.util.PrefsUtils;
import com.live.hola.chat.R;

public class PermissionDialog {

    public interface PermissionCallback {
        void onDismiss2();
    }


    /**
     * Read by the dismiss listener, so a later show() call replaces the target of every earlier
     * dialog's dismissal.
     */
    private static PermissionCallback callback;

    private static Activity activity;

    private static View view;

    private static Dialog dialog;


    public static void show(Activity activity, PermissionCallback callback2) {
        PermissionDialog.activity = activity;
        callback = callback2;
        Dialog dialog = new Dialog(activity);

        view = LayoutInflater.from(activity)
                .inflate(R.layout.dialog_permission, null, false);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        // Stored after show() because the click listener reads this static field when a button is
        // pressed.
        PermissionDialog.dialog = dialog;

        dialog.setCanceledOnTouchOutside(false);

        // Runs before the listeners are attached, so rows that are already granted show their open
        // icon as soon as the dialog appears.
        PermissionDialogRows.checkGrantedPermissions(activity, view);

        view.findViewById(R.id.camera).setOnClickListener(new PermissionClickListener());
        view.findViewById(R.id.location).setOnClickListener(new PermissionClickListener());
        view.findViewById(R.id.microphone).setOnClickListener(new PermissionClickListener());
        view.findViewById(R.id.storage).setOnClickListener(new PermissionClickListener());
        view.findViewById(R.id.allow).setOnClickListener(new PermissionClickListener());
        view.findViewById(R.id.skip).setOnClickListener(new PermissionClickListener());

        // Fires on skip, on PermissionDialogRows dismissing the dialog once all four permissions
        // are counted, and on a back press, since only outside touches are disabled.
        PermissionDialog.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                callback.onDismiss2();
            }
        });

        // 标记显示过
        PrefsUtils.putLong(activity,"pref_user", "first", System.currentTimeMillis());

    }


    /**
     * Holds no state of its own and reads the static activity, view and dialog, so show() must
     * have run before any click.
     */
    static class PermissionClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.camera:
                    PermissionDialogRows.requestPermissions(activity,
                            new String[]{Manifest.permission.CAMERA}, v, view, dialog);
                    break;
                case R.id.location:
                    PermissionDialogRows.requestPermissions(activity,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, v, view, dialog);
                    break;

                case R.id.microphone:
                    PermissionDialogRows.requestPermissions(activity,
                            new String[]{Manifest.permission.RECORD_AUDIO}, v, view, dialog);
                    break;

                // The storage row asks for write and read together, and PermissionDialogRows
                // counts only the write result.
                case R.id.storage:
                    PermissionDialogRows.requestPermissions(activity,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE}, v, view, dialog);
                    break;

                case R.id.allow:
                    // Asks for all five entries in one request, and each grant marks its own row.
                    PermissionDialogRows.requestPermissions(activity, permissions, v, view, dialog);
                    break;

                case R.id.skip:
                    // Skips the dismissal once the activity is finishing.
                    if (activity != null && !activity.isFinishing() && dialog
                            != null) {
                        dialog.dismiss();
                    }
                    break;

                default:
                    break;
            }
        }
    }


    /**
     * Used by the allow button and by PermissionRequester.
     */
    static String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };


}
