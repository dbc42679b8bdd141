package com.syronix.india.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.live.hola.chat.R;

/**
 * Bottom menu: one row per action and a cancel row under them. The labelled menus leave closing
 * to their listeners, so a listener can keep the menu open (a guest sent to login, say); the
 * avatar menu closes itself before it runs its one action.
 */
public class ActionMenuDialog extends Dialog {

    private final LinearLayout content;

    /**
     * Three actions, top to bottom.
     */
    public ActionMenuDialog(Context context, String first, String second, String third,
                            View.OnClickListener firstListener, View.OnClickListener secondListener,
                            View.OnClickListener thirdListener) {
        this(context, new String[]{first, second, third},
                new View.OnClickListener[]{firstListener, secondListener, thirdListener}, false);
    }

    public ActionMenuDialog(Context context, String label, View.OnClickListener listener) {
        this(context, new String[]{label}, new View.OnClickListener[]{listener}, false);
    }

    public ActionMenuDialog(Context context, String first, String second,
                            View.OnClickListener firstListener, View.OnClickListener secondListener) {
        this(context, new String[]{first, second},
                new View.OnClickListener[]{firstListener, secondListener}, false);
    }

    /**
     * Avatar source menu: its one row takes a photo with the camera.
     */
    public ActionMenuDialog(Context context, View.OnClickListener takePhotoListener) {
        this(context, new String[]{context.getString(R.string.lbl_take_photo)},
                new View.OnClickListener[]{takePhotoListener}, true);
    }

    /**
     * Avatar source menu shown over the fragment's activity.
     */
    public ActionMenuDialog(Fragment fragment, View.OnClickListener takePhotoListener) {
        this(fragment.getActivity(), takePhotoListener);
    }

    /**
     * Builds the rows. With dismissOnClick the menu closes before a row's listener runs.
     */
    ActionMenuDialog(Context context, String[] labels, final View.OnClickListener[] listeners,
                     final boolean dismissOnClick) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(context.getResources().getColor(R.color.layout_page_bg));
        for (int i = 0; i < labels.length; i++) {
            final View.OnClickListener listener = listeners[i];
            TextView row = addRow(labels[i], 0);
            row.setOnClickListener(v -> {
                if (dismissOnClick) {
                    dismiss();
                }
                if (listener != null) {
                    listener.onClick(v);
                }
            });
        }
        // The cancel row stands apart from the actions by a wider gap.
        TextView cancel = addRow(context.getString(R.string.cancel), dp(6));
        cancel.setOnClickListener(v -> dismiss());
        setContentView(content);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Row at the given index among the action rows (the cancel row comes last).
     */
    TextView getRow(int index) {
        return (TextView) content.getChildAt(index);
    }

    private TextView addRow(String label, int topGap) {
        Context context = getContext();
        TextView row = new TextView(context);
        row.setText(label);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setTextColor(context.getResources().getColor(R.color.layout_text_primary));
        row.setBackgroundColor(context.getResources().getColor(R.color.layout_card_bg));
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
        // Rows after the first are parted by a one-pixel line of the page background.
        params.topMargin = topGap > 0 ? topGap : (content.getChildCount() > 0 ? 1 : 0);
        content.addView(row, params);
        return row;
    }

    private int dp(int value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density);
    }
}
