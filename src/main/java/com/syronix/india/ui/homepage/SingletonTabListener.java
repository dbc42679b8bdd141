package com.syronix.india.ui.homepage;

import com.syronix.india.ui.widgets.tabindicator.TabPagerIndicator;

/**
 * Holds no state, so one shared instance serves every indicator; UserFeedActivity's tab clicks need no extra handling.
 */
final class SingletonTabListener implements TabPagerIndicator.OnTabClickListener {

    private static final SingletonTabListener INSTANCE = new SingletonTabListener();

    private SingletonTabListener() {}

    public static TabPagerIndicator.OnTabClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onTabClick(int idx) {
    }
}
