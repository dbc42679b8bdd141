/*
 * Builds a themed two-button dialog from the custom_dialog layout, fills in its title and content,
 * and returns it already showing. Each button first dismisses the dialog, then reports
 * BUTTON_POSITIVE or BUTTON_NEGATIVE to the listener, which may be null.
 */
package com.syronix.india.authentication.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.live.hola.chat.R;

public class CustomDialogs {

    public static Dialog showCustomDialog(Activity activity, String title, String content, DialogInterface.OnClickListener listener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.custom_dialog, null);

        //初始化视图
        ((TextView) view.findViewById(com.facebook.R.id.title)).setText(title);
        ((TextView) view.findViewById(R.id.content)).setText(content);

        Dialog dialog = new Dialog(activity, R.style.Theme_Dialog);
        // Recording the owner makes getOwnerActivity on the dialog return this activity.
        dialog.setOwnerActivity(activity);

        view.findViewById(R.id.ok).setOnClickListener(DialogConfirmClickListener.create(dialog,  listener));
        view.findViewById(R.id.cancel).setOnClickListener(DialogCancelClickListener.create(dialog, listener));

        dialog.setContentView(view);
        dialog.show();

        return dialog;
    }

}
