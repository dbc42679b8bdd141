/*
 * Image view that can overlay a "+N" badge. setMoreState stores the flag and count; onDraw first
 * draws the normal image, then a half-transparent black circle with the count in white centred on
 * it.
 */
package com.syronix.india.ui.widgets.ninegrid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Locale;

import yueke.camera.R;

public class MoreCountImageView extends SimpleDraweeView {
    private Paint textPaint;
    private Paint maskPaint;

    private int circleRadius;

    private boolean showMore;
    private int moreCount;

    public MoreCountImageView(Context context, com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        initPaints();
    }

    private void initPaints() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.y43));
        textPaint.setARGB(255, 255, 255, 255);
        textPaint.setTextAlign(Paint.Align.CENTER);

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setARGB(127, 0, 0, 0);

        circleRadius = getResources().getDimensionPixelSize(R.dimen.x84);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showMore) {
            // The centre sits at four fifths of the width and height, and the integer division
            // comes first: a 250-pixel canvas gives 250 / 5 * 4 = 200.
            int cx = canvas.getWidth() / 5 * 4;
            int cy = canvas.getHeight() / 5 * 4;
            canvas.drawCircle(cx, cy, circleRadius / 2, maskPaint);

            // Ascent is negative, so subtracting half of descent plus ascent moves the baseline
            // down until the text's vertical middle falls on cy.
            float baseline = (canvas.getHeight() / 5 * 4) - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(String.format(Locale.getDefault(), "%d+", moreCount),
                    cx, (int) baseline, textPaint);
        }
    }

    /**
     * Only stores the state and does not invalidate, so a change appears on the next draw.
     */
    public void setMoreState(boolean showMore, int moreCount) {
        this.showMore = showMore;
        this.moreCount = moreCount;
    }
}
