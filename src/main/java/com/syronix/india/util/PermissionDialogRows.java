/*
 * Requests permissions for the dialog's rows and switches each row's status icon to the open
 * drawable once its permission is granted. requestPermissions() stores the clicked view and the
 * root view in static fields. RxPermissions then reports one result per permission. Granted
 * camera, location, microphone and write-storage results lower pendingCount and mark the matching
 * row, and the dialog is dismissed when the count reaches zero. checkGrantedPermissions() marks
 * rows that are already granted when the dialog opens, using the same root view field.
 */
package com.syronix.india.util;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.live.hola.chat.R;
import com.luck.picture.lib.permissions.Permission;
import com.luck.picture.lib.permissions.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.HashSet;
import java.util.Set;

public class PermissionDialogRows {

    /**
     * Shared by both entry points, so markPermissionItem looks rows up in whichever dialog view
     * was stored last.
     */
    private static View rootView;

    private static View clickedView;

    /**
     * Starts at 4, one for each counted permission name, and is never reset, so the dialog closes
     * only after four distinct grants in this process.
     */
    private static int pendingCount = 4;

    /**
     * Each name lowers pendingCount only the first time it is added, so granting a permission
     * again from another click leaves the count unchanged.
     */
    private static final Set<String> countedPermissions = new HashSet<>();

    private static Activity activity;

    public static void requestPermissions(final Activity activity, String[] permissions, View
        view, View rootView, final Dialog dialog) {
        clickedView = view;
        PermissionDialogRows.rootView = rootView;
        PermissionDialogRows.activity = activity;

        RxPermissions rxPermissions = new RxPermissions(activity);

        // requestEach emits one Permission for each requested name, so this consumer runs once per
        // name and only sees denials as granted == false.
        rxPermissions
                .requestEach(permissions)
                .subscribe(new Consumer<Permission>() {

                    @Override
                    public void accept(Permission permission) throws Exception {

                        // Only granted results change anything. READ_EXTERNAL_STORAGE matches no
                        // branch, so the storage row depends on the write grant alone.
                        if (permission.name.equals(Manifest.permission.CAMERA) &&
                                permission.granted) {
                            if (countedPermissions.add(permission.name)) pendingCount--;
                            markPermissionGranted(Manifest.permission.CAMERA);
                        }

                        if (permission.name.equals(Manifest
                                .permission.ACCESS_FINE_LOCATION) && permission.granted) {
                            if (countedPermissions.add(permission.name)) pendingCount--;
                            markPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION);
                        }

                        if (permission.name.equals(Manifest.permission.RECORD_AUDIO) &&
                                permission.granted) {
                            if (countedPermissions.add(permission.name)) pendingCount--;
                            markPermissionGranted(Manifest.permission.RECORD_AUDIO);
                        }

                        if (permission.name.equals(Manifest.permission
                                .WRITE_EXTERNAL_STORAGE) && permission.granted) {
                            if (countedPermissions.add(permission.name)) pendingCount--;
                            markPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }

                        // Checked after every emitted result, so the dismissal happens inside the
                        // emission that records the fourth distinct grant.
                        if (pendingCount == 0) {
                            dialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Runtime checks apply only from API 23, and on older versions no row is marked.
     */
    public static void checkGrantedPermissions(Activity activity, View rootView) {
        PermissionDialogRows.rootView = rootView;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The phone row is marked here even though no button in PermissionDialog requests this
            // permission.
            if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) ==
                    PackageManager.PERMISSION_GRANTED) {
                markPermissionItem(R.id.phone);
            }

            if (activity.checkSelfPermission(Manifest.permission.CAMERA) ==
                    PackageManager.PERMISSION_GRANTED) {
                markPermissionItem(R.id.camera);
            }

            if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED) {
                markPermissionItem(R.id.location);
            }

            if (activity.checkSelfPermission(Manifest.permission
                    .RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                markPermissionItem(R.id.microphone);
            }

            // Unlike the counting in requestPermissions, the storage row here needs both read and
            // write to be granted.
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED && activity.checkSelfPermission(Manifest
                    .permission.READ_EXTERNAL_STORAGE) == PackageManager
                    .PERMISSION_GRANTED) {
                markPermissionItem(R.id.storage);
            }
        }
    }

    /**
     * After allow, the permission name picks the row by id. After a row click, the clicked view is
     * itself the row, so its own icon is switched whichever counted name arrives.
     */
    private static void markPermissionGranted(String permission) {
        if (clickedView.getId() == R.id.allow) {
            if (permission.equals(Manifest.permission.CAMERA)) {
                markPermissionItem(R.id.camera);
            }

            if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                markPermissionItem(R.id.location);
            }

            if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
                markPermissionItem(R.id.microphone);
            }

            if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                markPermissionItem(R.id.storage);
            }
        } else {
            ImageView imageView = (ImageView) clickedView.findViewById(R.id.permission_statu);
            imageView.setImageResource(R.drawable.ic_open);
        }
    }

    private static void markPermissionItem(int id) {
        // Every row id must contain a permission_statu child, or the cast or the lookup fails.
        ImageView imageView = (ImageView) rootView.findViewById(id).findViewById(R.id
                .permission_statu);
        imageView.setImageResource(R.drawable.ic_open);
    }
}
