/*
 * Looks up each required view by id in the source view and assigns the two view fields on the
 * fragment. It keeps the two clickable views so that unbind can later detach their listeners.
 */
package com.syronix.india.ui.main;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syronix.india.ui.widgets.tabindicator.TabPagerIndicator;
import com.live.hola.chat.R;

/**
 * Attaches MainFragment's pager, tab strip and its search and publish clicks. unbind undoes this once.
 */
public class MainFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    private MainFragment target;

    private View searchView;

    private View publishView;

    @UiThread
    public MainFragment_ViewBinding(MainFragment target, View source) {
        this.target = target;
        // Each lookup checks that the view exists and casts it to the field's type; the
        // description string names the field in the resulting error.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.main_viewpager, "field 'mViewPager'", ViewPager.class);
        target.mPagerTabs = Utils.findRequiredViewAsType(source, R.id.main_tabs, "field 'mPagerTabs'", TabPagerIndicator.class);
        searchView = Utils.findRequiredView(source, R.id.iv_search, "method 'onClick'");
        // Both icons forward to the same onClick, which tells them apart by view id; the
        // debouncing listener suppresses rapid repeat clicks.
        searchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        publishView = Utils.findRequiredView(source, R.id.iv_publish, "method 'onClick'");
        publishView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    public void unbind() {
        MainFragment target = this.target;
        if(target == null) {
            // A second unbind is rejected instead of passing silently.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mViewPager = null;
            target.mPagerTabs = null;
            // Removing the listeners stops the views from keeping a reference to the fragment.
            searchView.setOnClickListener(null);
            searchView = null;
            publishView.setOnClickListener(null);
            publishView = null;
        }
    }
}
