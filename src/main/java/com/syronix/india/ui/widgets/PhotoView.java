/*
 * Shows a photo in a Fresco drawee that keeps its own Matrix and applies it to the canvas in
 * onDraw, so zoom and pan transform everything the view draws. Touch events go to two detectors:
 * ScaleGestureDetector for pinches, and GestureDetector for taps, double-taps and drags. After
 * each matrix change, keepInBounds snaps back to identity at 1x or below; above 1x it shifts the
 * view so its scaled rectangle still covers the view. While the photo is zoomed, the parent is
 * barred from intercepting on ACTION_DOWN, and released again when a sideways drag no longer moves
 * the photo. Scale is read from the X entry alone, which matches Y because every scale applied is
 * uniform.
 */
package com.syronix.india.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Full-screen photo that can be zoomed: pinch between 1x and 3x, double-tap to switch between 1x
 * and 2x, drag to pan while zoomed. A single tap is a click. While zoomed in, the parent (a pager)
 * gets the drag only once the photo's edge is reached.
 */
public class PhotoView extends SimpleDraweeView {

    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix matrix = new Matrix();
    /**
     * Scratch array reused by getScale and getTranslateX on each call.
     */
    private final float[] values = new float[9];
    /**
     * Scratch rectangle reused by keepInBounds.
     */
    private final RectF bounds = new RectF();
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        super(context);
        init(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // At identity matrix the whole image fits inside the view.
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // Clamps the factor so the resulting scale stays between 1 and 3. At scale 2.5, a
                // factor of 1.5 is cut to 3/2.5 = 1.2, ending at 3. At scale 1.2, a factor of 0.5
                // is raised to 1/1.2 ≈ 0.83, ending at 1.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepInBounds();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1x returns to 1x. Otherwise the photo zooms to 2x about the tap
                // point.
                if (getScale() > 1f) {
                    matrix.reset();
                } else {
                    matrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                keepInBounds();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At 1x the drag is not consumed.
                if (getScale() <= 1f) {
                    return false;
                }
                float beforeX = getTranslateX();
                // The distances are previous minus current position, so they are negated to follow
                // the finger.
                matrix.postTranslate(-distanceX, -distanceY);
                keepInBounds();
                // At the edge the photo cannot move sideways any more; the pager may take over.
                if (Math.abs(getTranslateX() - beforeX) < 0.5f && Math.abs(distanceX) > Math.abs(distanceY)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            }
        });
    }

    /**
     * Loads the photo at url (http(s), file or res) and shows it unzoomed.
     */
    public void setImageUrl(String url) {
        // A new photo always starts unzoomed, whatever zoom the old one had.
        matrix.reset();
        setImageURI(url);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stops the parent from stealing the gesture while zoomed; onScroll can hand it back at an
        // edge.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getScale() > 1f && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Always true, so the view keeps getting the rest of each gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The matrix is applied only for this view's own drawing; restoring removes it afterwards.
        int saveCount = canvas.save();
        canvas.concat(matrix);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    private float getScale() {
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private float getTranslateX() {
        matrix.getValues(values);
        return values[Matrix.MTRANS_X];
    }

    /**
     * Keeps the zoomed view covering its own bounds, so no empty band opens at an edge.
     */
    private void keepInBounds() {
        // Resetting here also drops any translation, so a photo at 1x is never left offset.
        if (getScale() <= 1f) {
            matrix.reset();
        } else {
            bounds.set(0, 0, getWidth(), getHeight());
            // mapRect gives where the view's rectangle lands. At 2x, a 1000 px view shifted by
            // +100 has left = 100, so dx = -100 pulls it back. Shifted by -300, it spans -300 to
            // 1700 and needs no shift.
            matrix.mapRect(bounds);
            float dx = 0;
            float dy = 0;
            if (bounds.left > 0) {
                dx = -bounds.left;
            } else if (bounds.right < getWidth()) {
                dx = getWidth() - bounds.right;
            }
            if (bounds.top > 0) {
                dy = -bounds.top;
            } else if (bounds.bottom < getHeight()) {
                dy = getHeight() - bounds.bottom;
            }
            matrix.postTranslate(dx, dy);
        }
        invalidate();
    }
}
