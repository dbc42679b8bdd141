/*
 * Movement method that tints a tapped clickable span and fires it on release. On ACTION_DOWN it
 * maps the touch to a text offset and remembers the spans there; if there are any, it selects the
 * first and adds a background span in the highlight color. ACTION_UP clicks that span and clears
 * the highlight and selection, and every action other than MOVE clears the highlight. Each event
 * is then passed on to Touch.onTouchEvent.
 */
package com.syronix.india.ui.widgets.spannable;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.method.Touch;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.syronix.india.app.SyronixApplicationLike;
import com.live.hola.chat.R;

public class HighlightingMovementMethod extends BaseMovementMethod {

    public final String TAG = HighlightingMovementMethod.class.getSimpleName();
    private final int transparentColor;

    private BackgroundColorSpan highlightSpan;
    /**
     * activeSpans and highlightSpan carry state from the down event to the later up or cancel, so
     * one instance follows one gesture at a time.
     */
    private ClickableSpan[] activeSpans;
    private boolean backgroundEnabled = true;
    private final int highlightColor;

    public HighlightingMovementMethod() {
        transparentColor = SyronixApplicationLike.getAppContext().getResources().getColor(android.R.color.transparent);
        highlightColor = SyronixApplicationLike.getAppContext().getResources().getColor(R.color.default_clickable_color);
    }

    public HighlightingMovementMethod(int highlightColor) {
        this.highlightColor = highlightColor;
        transparentColor = SyronixApplicationLike.getAppContext().getResources().getColor(android.R.color.transparent);
    }

    private void setBackgroundEnabled(boolean b) {
        backgroundEnabled = b;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,
                                MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Touch coordinates become layout coordinates by removing the total padding and adding
            // the scroll offset: x 120 with padding 20 and scroll 0 becomes 100, which then gives
            // the line and the character offset.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // Only the first span found at the offset is highlighted and later clicked.
            activeSpans = buffer.getSpans(off, off, ClickableSpan.class);
            if (activeSpans.length > 0) {
                setBackgroundEnabled(false);
                Selection.setSelection(buffer,
                        buffer.getSpanStart(activeSpans[0]),
                        buffer.getSpanEnd(activeSpans[0]));

                highlightSpan = new BackgroundColorSpan(highlightColor);
                buffer.setSpan(highlightSpan,
                        buffer.getSpanStart(activeSpans[0]),
                        buffer.getSpanEnd(activeSpans[0]),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                setBackgroundEnabled(true);
                widget.setBackgroundColor(transparentColor);
            }
        } else if (action == MotionEvent.ACTION_UP) {
            if (activeSpans.length > 0) {
                // The click fires only on release and uses the spans found at press time, even if
                // the finger has moved.
                activeSpans[0].onClick(widget);
                if (highlightSpan != null) {
                    buffer.removeSpan(highlightSpan);
                }
            }

            Selection.removeSelection(buffer);
            widget.setBackgroundResource(android.R.color.transparent);
        } else if (action == MotionEvent.ACTION_MOVE) {
            // nothing to do here.
        } else {
            // Cancel and other actions drop the highlight without clicking.
            if (highlightSpan != null) {
                buffer.removeSpan(highlightSpan);
            }
            widget.setBackgroundResource(android.R.color.transparent);
        }

        // Every event goes on to Touch for scrolling, and its result is returned.
        return Touch.onTouchEvent(widget, buffer, event);
    }
}
