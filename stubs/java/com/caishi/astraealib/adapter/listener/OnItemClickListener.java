// Stand-in for the in-house library com.caishi.astraealib (not served anywhere).
package com.caishi.astraealib.adapter.listener;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.caishi.astraealib.adapter.BaseQuickAdapter;
import com.caishi.astraealib.adapter.BaseViewHolder;

/**
 * Row taps of a RecyclerView whose adapter is a {@link BaseQuickAdapter}; add it with
 * {@code addOnItemTouchListener}. A tap on a child registered with
 * {@link BaseViewHolder#addOnClickListener(int)} goes to {@link #onItemChildClick}, any other tap
 * on a row to {@link #onItemClick}, which calls {@link #onSimpleItemClick}. Taps on the header,
 * footer, empty and load-more rows are not reported. position is the item's data index, as for
 * {@link BaseQuickAdapter#getItem(int)}.
 */
public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {

    private RecyclerView recyclerView;
    private GestureDetector gestureDetector;

    /** A tap on a row outside its registered children. */
    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

    /** view is the row; by default this calls {@link #onSimpleItemClick}. */
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        onSimpleItemClick(adapter, view, position);
    }

    /** view is the tapped child; by default nothing happens. */
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (rv != recyclerView) {
            recyclerView = rv;
            gestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent event) {
                    return dispatchTap(event);
                }
            });
        }
        // Only watched: the rows still get every event.
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private boolean dispatchTap(MotionEvent e) {
        View row = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (row == null || !(recyclerView.getAdapter() instanceof BaseQuickAdapter)) {
            return false;
        }
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(row);
        BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();
        int position = holder.getLayoutPosition() - adapter.getHeaderLayoutCount();
        // Outside the items: a header, footer, empty or load-more row.
        if (!(holder instanceof BaseViewHolder) || position < 0 || position >= adapter.getData().size()) {
            return false;
        }
        // As a touch goes to the innermost view, a registered child inside another one wins.
        View tapped = null;
        for (int id : ((BaseViewHolder) holder).getChildClickViewIds()) {
            View child = row.findViewById(id);
            if (child != null && child.isShown() && child.isEnabled() && contains(child, e)
                    && (tapped == null || isInside(child, tapped))) {
                tapped = child;
            }
        }
        if (tapped != null) {
            onItemChildClick(adapter, tapped, position);
            return true;
        }
        onItemClick(adapter, row, position);
        return true;
    }

    private static boolean isInside(View view, View outer) {
        for (ViewParent p = view.getParent(); p != null; p = p.getParent()) {
            if (p == outer) {
                return true;
            }
        }
        return false;
    }

    private static boolean contains(View view, MotionEvent e) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = e.getRawX();
        float y = e.getRawY();
        return x >= location[0] && x < location[0] + view.getWidth()
                && y >= location[1] && y < location[1] + view.getHeight();
    }
}
