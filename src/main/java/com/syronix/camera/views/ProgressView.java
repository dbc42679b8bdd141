/*
 * Draws recording progress as a rectangle in the accent colour, filled from the left edge to
 * progress / max of the view's width. setMax and setProgress clamp their input and redraw at once.
 */
package com.syronix.camera.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * Recording progress: a bar filled from the left in proportion to progress / max.
 */
public class ProgressView extends View {

    private final Paint paint = new Paint();
    private int max = 100;
    private int progress;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(ContextCompat.getColor(context, yueke.camera.R.color.layout_accent));
    }

    public void setMax(int max) {
        // A max of 0 or below becomes 1, so onDraw never divides by zero.
        this.max = Math.max(max, 1);
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped to 0..max: with max 100, 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With a width of 400 px and progress 25 of 100, the bar covers 0 to 100 px.
        canvas.drawRect(0, 0, (float) getWidth() * progress / max, getHeight(), paint);
    }
}
