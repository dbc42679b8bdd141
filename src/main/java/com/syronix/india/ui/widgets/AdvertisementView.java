package com.syronix.india.ui.widgets;

import android.view.View;

/**
 * Holder of AdvertisementListener, the page a ScrollableLayout's header scrolls against.
 */
public final class AdvertisementView {

    private AdvertisementView() {
    }

    /**
     * A page under a collapsing header (see ScrollableHelper).
     */
    public interface AdvertisementListener {
        /**
         * The page's scrolling view; the header expands only once this view is scrolled to its
         * top.
         */
        View getRootView();
    }
}
