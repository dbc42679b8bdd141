package com.syronix.india.ui.widgets;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;

/**
 * Tracks the page that a ScrollableLayout's header scrolls against, and passes on to that page's
 * view the scrolling the header no longer takes.
 */
public class ScrollableHelper {

    private AdvertisementView.AdvertisementListener container;

    /**
     * The page now shown under the header; set again on every page change.
     */
    public void setCurrentScrollableContainer(AdvertisementView.AdvertisementListener container) {
        this.container = container;
    }

    /**
     * True when there is no page view or it cannot scroll further up.
     */
    boolean isTop() {
        View view = getView();
        return view == null || !view.canScrollVertically(-1);
    }

    void scrollBy(int dy) {
        View view = getView();
        if (view != null && view.canScrollVertically(dy)) {
            view.scrollBy(0, dy);
        }
    }

    /**
     * Flings the page view; a positive velocity moves the content up.
     */
    void fling(int velocityY) {
        View view = getView();
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).fling(0, velocityY);
        } else if (view instanceof NestedScrollView) {
            ((NestedScrollView) view).fling(velocityY);
        } else if (view instanceof ScrollView) {
            ((ScrollView) view).fling(velocityY);
        }
    }

    private View getView() {
        return container == null ? null : container.getRootView();
    }
}
