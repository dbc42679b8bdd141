/*
 * Click handler for the toggle label that uses the label's text as its state. When the label reads
 * the all-text string, the content expands to unlimited lines and the label switches to the other
 * string; any other label collapses the content back to maxLines.
 */
package com.syronix.india.ui.widgets.spannable;

import android.view.View;

import com.live.hola.chat.R;

final class ToggleClickListener implements View.OnClickListener {
    private final ExpandTextView view;

    private ToggleClickListener(ExpandTextView view) {
        this.view = view;
    }

    public static View.OnClickListener create(ExpandTextView view) {
        return new ToggleClickListener(view);
    }

    @Override
    public void onClick(View v) {
        String plusStr = view.plusText.getText().toString().trim();

        if (view.getContext().getString(R.string.all_text).equals(plusStr)) {
            view.contentText.setMaxLines(Integer.MAX_VALUE);
            view.plusText.setText(view.getContext().getString(R.string.elp));

        } else {
            view.contentText.setMaxLines(view.maxLines);
            view.plusText.setText(view.getContext().getString(R.string.all_text));

        }
    }
}
