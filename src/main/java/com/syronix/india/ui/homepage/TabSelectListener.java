package com.syronix.india.ui.homepage;

import com.syronix.india.ui.widgets.tabindicator.TabPagerIndicator;

/**
 * Forwards each tab click, with the clicked index, to UserFeed.onTabClicked for the held feed.
 */
final class TabSelectListener implements TabPagerIndicator.OnTabClickListener {

    private final UserFeed feed;

    private TabSelectListener(UserFeed feed) {
        this.feed = feed;
    }

    public static TabPagerIndicator.OnTabClickListener create(UserFeed feed) {
        return new TabSelectListener(feed);
    }

    @Override
    public void onTabClick(int idx) {
        UserFeed.onTabClicked(this.feed, idx);
    }
}
