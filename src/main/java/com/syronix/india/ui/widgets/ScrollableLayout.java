/*
 * Touch handling runs in two steps: onInterceptTouchEvent takes over a gesture only once a mostly
 * vertical drag past the touch slop would move the header, and onTouchEvent then splits each move
 * between the layout's own scroll and the page through the helper. On release, fling either hands
 * the velocity to the page or runs the Scroller over the header, and computeScroll steps that
 * Scroller, passing an upward fling on to the page once the header is gone. Every change of the
 * layout's scroll goes through scrollTo, which clamps it to 0..maxY and tells the listener; maxY
 * is set by each measure pass.
 */
package com.syronix.india.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * Vertical layout whose first child is a header that collapses as the page below scrolls. The
 * layout is measured taller than its parent by the header's height and scrolls itself by up to
 * that much: dragging up first scrolls the header away and then the current page (see
 * ScrollableHelper); dragging down scrolls the page back to its top and then brings the header
 * back. The children after the header keep the parent's height between them.
 */
public class ScrollableLayout extends LinearLayout {

    /**
     * Callers reach this through getHelper and set the current page on it; with no page set, isTop
     * is always true and page scrolls and flings do nothing.
     */
    private final ScrollableHelper helper = new ScrollableHelper();
    /**
     * Animates only the header part of a fling, between 0 and maxY.
     */
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    private VelocityTracker velocityTracker;
    private OnScrollListener onScrollListener;
    /**
     * Header height from the last measure; zero before it, so scrollTo pins the scroll to 0 until
     * then.
     */
    private int maxY;
    private float downX;
    private float downY;
    /**
     * Each move scrolls by the distance from the previous event, not from the down point.
     */
    private float lastY;
    /**
     * Direction of the scroller's current fling, which tells computeScroll which end stops it.
     */
    private boolean flingUp;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    /**
     * True when the header is fully shown and the current page is at its top.
     */
    public boolean isAtTop() {
        return getScrollY() == 0 && helper.isTop();
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // An unspecified height lets the header take its full content height, whatever the parent
        // allows.
        measureChildWithMargins(getChildAt(0), widthMeasureSpec, 0,
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
        maxY = getChildAt(0).getMeasuredHeight();
        // E.g. a parent height of 800 and a header of 200 give an exact 1000, so once the header
        // is scrolled out by 200 the other children fill the visible 800.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
        // The header may have shrunk, so the scroll is pulled back within the new range.
        if (getScrollY() > maxY) {
            scrollTo(0, maxY);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                // A touch stops a running header fling.
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > dx) {
                    // Up while the header still shows, or down while it is partly hidden and the
                    // page is at its top: the drag moves the header.
                    boolean collapse = dy < 0 && getScrollY() < maxY;
                    boolean expand = dy > 0 && getScrollY() > 0 && helper.isTop();
                    if (collapse || expand) {
                        // Resetting lastY here keeps the first move in onTouchEvent from replaying
                        // the slop distance.
                        lastY = ev.getY();
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The tracker is dropped at every up or cancel, so it is created again for each gesture.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Positive delta means the finger moved up. E.g. a move from y=500 to 470 gives
                // 30; at scrollY 190 with maxY 200, headerPart is 10 and the page scrolls the
                // other 20.
                int delta = (int) (lastY - ev.getY());
                lastY = ev.getY();
                if (delta > 0) {
                    int headerPart = Math.min(delta, maxY - getScrollY());
                    scrollBy(0, headerPart);
                    if (delta > headerPart) {
                        helper.scrollBy(delta - headerPart);
                    }
                } else if (delta < 0) {
                    // Downward, the header comes back only once the page has reached its top.
                    if (helper.isTop()) {
                        scrollBy(0, delta);
                    } else {
                        helper.scrollBy(delta);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Pixels per second, capped at the system maximum; negated so that positive means
                // the content moves up.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) -velocityTracker.getYVelocity();
                if (Math.abs(velocity) > minFlingVelocity) {
                    fling(velocity);
                }
                recycleVelocityTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                return true;
            default:
                return true;
        }
    }

    private void fling(int velocity) {
        flingUp = velocity > 0;
        if (flingUp && getScrollY() >= maxY) {
            helper.fling(velocity);
        } else if (!flingUp && !helper.isTop()) {
            helper.fling(velocity);
        } else {
            // Bounds 0..maxY keep the animation inside the header's range.
            scroller.fling(0, getScrollY(), 0, velocity, 0, 0, 0, maxY);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollTo(0, y);
            if (flingUp && y >= maxY) {
                // The header is gone; the page takes what is left of the fling.
                helper.fling((int) scroller.getCurrVelocity());
                scroller.forceFinished(true);
            } else if (!flingUp && y <= 0) {
                // A downward fling stops once the header is fully back; the page does not take the
                // rest.
                scroller.forceFinished(true);
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // x is ignored. E.g. with maxY 200, y=250 becomes 200 and y=-30 becomes 0.
        int target = Math.max(0, Math.min(y, maxY));
        // The listener fires only on a real change, so repeated calls at an end stay quiet.
        if (target != getScrollY()) {
            super.scrollTo(0, target);
            if (onScrollListener != null) {
                onScrollListener.onScroll(target, maxY);
            }
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * currentY runs from 0, header fully shown, to maxY, header hidden.
     */
    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }
}
