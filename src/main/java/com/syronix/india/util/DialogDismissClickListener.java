/*
 * Click listener that dismisses the dialog it was created with; PermissionHelper uses it for the
 * cancel button of its permission dialog.
 */
package com.syronix.india.util;

import android.app.Dialog;
import android.view.View;

final class DialogDismissClickListener implements View.OnClickListener {

    private final Dialog dialog;

    private DialogDismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(Dialog dialog) {
        return new DialogDismissClickListener(dialog);
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
