// Stand-in for the in-house library com.caishi.astraealib (not served anywhere).
package com.caishi.astraealib.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** Common dialogs. */
public final class DialogManager {

    private static final DialogManager INSTANCE = new DialogManager();

    private DialogManager() {
    }

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    /** An OK / Cancel dialog; the listener hears either button (check which == BUTTON_POSITIVE). */
    public void showConfirmDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .show();
    }
}
