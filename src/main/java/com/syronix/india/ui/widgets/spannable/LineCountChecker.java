/*
 * Runnable posted after setText. If the laid-out text has more lines than maxLines, it caps the
 * text at maxLines and shows the toggle with the all-text label; otherwise it hides the toggle.
 */
package com.syronix.india.ui.widgets.spannable;

import android.view.View;

import com.live.hola.chat.R;

final class LineCountChecker implements Runnable {
    private final ExpandTextView view;

    private LineCountChecker(ExpandTextView view) {
        this.view = view;
    }

    public static Runnable create(ExpandTextView view) {
        return new LineCountChecker(view);
    }

    @Override
    public void run() {
        if (view.contentText.getLineCount() > view.maxLines) {
            view.contentText.setMaxLines(view.maxLines);
            view.plusText.setVisibility(View.VISIBLE);
            view.plusText.setText(view.getContext().getString(R.string.all_text));
        } else {
            view.plusText.setVisibility(View.GONE);
        }
    }
}
