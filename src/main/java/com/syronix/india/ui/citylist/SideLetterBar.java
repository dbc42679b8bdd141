/*
 * Draws 27 labels, A to Z then #, in equal bands down the view, with the touched one in the accent
 * color. A touch maps the finger's y to a band index in choice; only a change of index calls the
 * listener and updates the overlay. Lifting or cancelling clears choice and hides the overlay.
 */
package com.syronix.india.ui.citylist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.live.hola.chat.R;

/**
 * Vertical A-Z (and "#") index beside a city list. Touching or sliding over it reports each new
 * letter to the listener and shows that letter in the overlay until the finger lifts.
 */
public class SideLetterBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Index of the touched letter, -1 when not touched. */
    private int choice = -1;
    private TextView overlay;
    private LetterSelectListener listener;

    public SideLetterBar(Context context) {
        this(context, null);
    }

    public SideLetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOverlay(TextView overlay) {
        this.overlay = overlay;
    }

    public void setOnLetterChangeListener(LetterSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The text size is the smaller of 70% of a band and 60% of the width. For example, a bar
        // 540 pixels tall and 40 wide has 20-pixel bands and gets text size 14.
        float itemHeight = (float) getHeight() / LETTERS.length;
        paint.setTextSize(Math.min(itemHeight * 0.7f, getWidth() * 0.6f));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(ContextCompat.getColor(getContext(),
                    i == choice ? R.color.layout_accent : R.color.layout_text_secondary));
            // ascent is negative, so taking away half of descent plus ascent centers the glyphs on
            // the band's middle.
            float baseline = itemHeight * i + itemHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choice = -1;
            if (overlay != null) {
                overlay.setVisibility(GONE);
            }
            invalidate();
            return true;
        }
        // A touch half way down gives 0.5 × 27 = 13.5, truncated to 13, which is "N". A finger
        // below the bar gives 27 or more, which is skipped, and returning true keeps the gesture's
        // later events coming here.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (index != choice && index >= 0 && index < LETTERS.length) {
            choice = index;
            if (listener != null) {
                listener.onLetterChanged(LETTERS[index]);
            }
            if (overlay != null) {
                overlay.setText(LETTERS[index]);
                overlay.setVisibility(VISIBLE);
            }
            invalidate();
        }
        return true;
    }

    public interface LetterSelectListener {
        void onLetterChanged(String letter);
    }
}
