/*
 * Builds the app's dialogs in code. create returns a spinner dialog without showing it, and
 * showMessage builds and shows a title, message and button dialog at once. Both showConfirmDialog
 * overloads go through showMessage, with "Cancel" as the second button and one cancelable flag
 * used for both the back key and outside touches. Each button dismisses the dialog first; only the
 * main button then runs the listener, and only when one is given.
 */
package com.syronix.india.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.live.hola.chat.R;

/**
 * The app's modal dialogs: a spinner with a message while work runs, and the confirm and
 * message dialogs.
 */
public class LoadingDialog extends Dialog {

    /**
     * Private, so instances come only from create or showMessage.
     */
    private LoadingDialog(Context context) {
        super(context);
    }

    /**
     * The caller shows and dismisses the returned dialog. Outside touches do not close it, but the
     * back key still can, since cancelable is left at its default.
     */
    public static LoadingDialog create(Context context, String message) {
        LoadingDialog dialog = new LoadingDialog(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        // 16dp in pixels; at density 3 this is 48 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context));
        // A null or empty message leaves the spinner on its own.
        if (!TextUtils.isEmpty(message)) {
            TextView text = new TextView(context);
            text.setText(message);
            text.setPadding(padding, 0, 0, 0);
            content.addView(text);
        }
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Asks to confirm with a "Confirm" and a "Cancel" button; the listener runs on confirm.
     */
    public static void showConfirmDialog(Context context, String title, String message,
                                         View.OnClickListener listener, boolean cancelable) {
        // Uses the "Confirm" string as the main button's label.
        showConfirmDialog(context, title, message, context.getString(R.string.confirm), listener, cancelable);
    }

    /**
     * Asks to confirm with the given button and "Cancel"; the listener runs on that button.
     */
    public static void showConfirmDialog(Context context, String title, String message, String button,
                                         View.OnClickListener listener, boolean cancelable) {
        // cancelable is passed twice, so an outside touch closes the dialog only when the back key
        // also can.
        showMessage(context, title, message, listener, button, context.getString(R.string.cancel),
                cancelable, cancelable);
    }

    /**
     * Shows a message with one button, and a cancel button left of it when cancelButton is not
     * null. Either button closes the dialog; the listener then runs for the main one.
     */
    public static void showMessage(Context context, String title, String message, View.OnClickListener listener,
                                   String button, String cancelButton, boolean cancelable,
                                   boolean cancelOnTouchOutside) {
        final LoadingDialog dialog = new LoadingDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // The bottom padding is half the others, e.g. 24 px against 48 px at density 3.
        content.setPadding(padding, padding, padding, padding / 2);
        // Keeps short messages from producing a narrow dialog.
        content.setMinimumWidth((int) (280 * context.getResources().getDisplayMetrics().density));
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            titleView.setTextColor(context.getResources().getColor(R.color.layout_text_primary));
            titleView.setPadding(0, 0, 0, padding / 2);
            content.addView(titleView);
        }
        if (!TextUtils.isEmpty(message)) {
            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            messageView.setTextColor(context.getResources().getColor(R.color.layout_text_secondary));
            content.addView(messageView);
        }
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        buttons.setPadding(0, padding / 2, 0, 0);
        // Added first so that it sits left of the main button. The END gravity pushes both buttons
        // to the right edge.
        if (cancelButton != null) {
            buttons.addView(createButton(context, cancelButton, padding, v -> dialog.dismiss()));
        }
        buttons.addView(createButton(context, button, padding, v -> {
            // The dialog is already dismissed when the listener runs, and a null listener is
            // skipped.
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        }));
        content.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(content);
        dialog.setCancelable(cancelable);
        // Outside touch closes the dialog only when both flags are true. With cancelable false,
        // neither the back key nor a touch closes it.
        dialog.setCanceledOnTouchOutside(cancelable && cancelOnTouchOutside);
        dialog.show();
    }

    /**
     * Same style for every button, with the accent text colour and half the padding vertically.
     */
    private static TextView createButton(Context context, String text, int padding, View.OnClickListener listener) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setTextColor(context.getResources().getColor(R.color.layout_accent));
        button.setPadding(padding, padding / 2, padding, padding / 2);
        button.setOnClickListener(listener);
        return button;
    }
}
