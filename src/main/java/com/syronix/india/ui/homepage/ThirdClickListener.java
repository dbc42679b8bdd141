package com.syronix.india.ui.homepage;

import android.view.View;

/**
 * Routes clicks on the bound view to UserFeed.onReportClicked, passing that view.
 */
final class ThirdClickListener implements View.OnClickListener {

    private final UserFeed feed;

    private ThirdClickListener(UserFeed feed) {
        this.feed = feed;
    }

    public static View.OnClickListener create(UserFeed feed) {
        return new ThirdClickListener(feed);
    }

    @Override
    public void onClick(View view) {
        UserFeed.onReportClicked(this.feed, view);
    }
}
