/*
 * Builds a text-input dialog docked at the bottom of the screen and reports to an
 * InputDialogListener: the trimmed text on send, each change in keyboard visibility, and every
 * dismissal. setHint and setListener may be called before or after the dialog exists. The hint is
 * stored and applied when onCreateDialog builds the EditText, while clearInput does nothing until
 * then. onCreateDialog registers a global-layout watcher on the window's decor view, and
 * onDestroyView removes that same watcher. onStart publishes the instance in the static
 * currentDialog, and onDismiss clears it only while it still points at this instance.
 */
package com.syronix.india.ui.widgets;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.live.hola.chat.R;

/**
 * Text input docked at the bottom with a send button, opened with the keyboard up. Sending does
 * not close it: the caller clears and dismisses it once the text is taken.
 */
public class InputDialog extends DialogFragment {

    /**
     * The input dialog on screen, if any.
     */
    public static InputDialog currentDialog;

    /**
     * Kept so that a hint set before onCreateDialog runs is applied once the EditText is built.
     */
    private String hint;
    private InputDialogListener listener;
    private EditText input;
    /**
     * The last state reported to the listener, so onKeyboardToggled fires only when the state
     * changes.
     */
    private boolean keyboardShown;
    /**
     * Held so that onDestroyView can remove the exact listener object that was registered.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardWatcher;

    public void setHint(String hint) {
        this.hint = hint;
        if (input != null) {
            input.setHint(hint);
        }
    }

    public void setListener(InputDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing before onCreateDialog has created the input field.
     */
    public void clearInput() {
        if (input != null) {
            input.setText("");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 8dp in pixels, truncated; at density 2 this is 16 px.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);

        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        content.setBackgroundColor(getResources().getColor(R.color.layout_card_bg));

        input = new EditText(getActivity());
        input.setHint(hint);
        input.setMaxLines(4);
        input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Width 0 with weight 1 makes the field take all the row width the send label leaves.
        content.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        TextView send = new TextView(getActivity());
        send.setText(R.string.label_send);
        send.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        send.setTextColor(getResources().getColor(R.color.layout_accent));
        send.setPadding(padding * 2, padding, padding, padding);
        // Sending neither closes the dialog nor clears the field. Text of only spaces arrives as
        // an empty string.
        send.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSubmit(input.getText().toString().trim());
            }
        });
        content.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // Shows the keyboard when the dialog opens and resizes the window so the row stays
            // above the keyboard.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            watchKeyboard(window.getDecorView());
        }
        input.requestFocus();
        return dialog;
    }

    /**
     * Reports the keyboard coming up or going down: it is up while it covers more than a quarter
     * of the screen below the visible frame.
     */
    private void watchKeyboard(final View decorView) {
        // Each new dialog starts from hidden, so the first layout that finds the keyboard up
        // reports true.
        keyboardShown = false;
        keyboardWatcher = () -> {
            Rect frame = new Rect();
            decorView.getWindowVisibleDisplayFrame(frame);
            int screenHeight = decorView.getResources().getDisplayMetrics().heightPixels;
            // On a 1920 px screen, a frame.bottom of 1100 leaves 820 px below, which is more than
            // 480, so the keyboard counts as shown. A bottom of 1900 leaves 20 px, which counts as
            // hidden.
            boolean shown = screenHeight - frame.bottom > screenHeight / 4;
            if (shown != keyboardShown) {
                keyboardShown = shown;
                if (listener != null) {
                    listener.onKeyboardToggled(shown);
                }
            }
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardWatcher);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set on every start, so a dialog started later replaces the reference.
        currentDialog = this;
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null && keyboardWatcher != null) {
            // The removal needs the same listener object that watchKeyboard registered.
            dialog.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardWatcher);
        }
        keyboardWatcher = null;
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Cleared only if no newer dialog has taken the slot since.
        if (currentDialog == this) {
            currentDialog = null;
        }
        if (listener != null) {
            listener.onDismissed();
        }
    }

    public interface InputDialogListener {
        void onSubmit(String input);

        void onDismissed();

        void onKeyboardToggled(boolean visible);
    }
}
