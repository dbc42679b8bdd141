package com.syronix.india.util;

import android.app.Activity;
import android.app.AlertDialog;

import com.live.hola.chat.R;

/**
 * Shows a notice that has an English and an Indian-language text.
 */
public class NoticeDialogHelper {

    /**
     * india picks contentIndiaRes over contentEnRes. Nothing shows once the activity is finishing.
     */
    public static void show(Activity activity, int titleRes, int contentEnRes, int contentIndiaRes, boolean india) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(titleRes)
                .setMessage(india ? contentIndiaRes : contentEnRes)
                .setPositiveButton(R.string.i_know, null)
                .show();
    }
}
