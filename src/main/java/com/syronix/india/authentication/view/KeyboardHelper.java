package com.syronix.india.authentication.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft-keyboard helpers of the form screens (login, register, recharge, tip, report, rating).
 */
public class KeyboardHelper {

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        View view = focus != null ? focus : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * While the soft keyboard is up, scrolls root so that the bottom of content sits just above
     * it; scrolls root back when the keyboard goes.
     */
    public static void keepAboveKeyboard(final View root, final View content) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            int screenHeight = root.getRootView().getHeight();
            // Less than a quarter of the screen hidden is taken for system bars, not a keyboard.
            if (screenHeight - visible.bottom > screenHeight / 4) {
                int[] location = new int[2];
                content.getLocationInWindow(location);
                int contentBottom = location[1] + root.getScrollY() + content.getHeight();
                root.scrollTo(0, Math.max(contentBottom - visible.bottom, 0));
            } else {
                root.scrollTo(0, 0);
            }
        });
    }
}
