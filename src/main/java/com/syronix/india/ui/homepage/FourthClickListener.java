package com.syronix.india.ui.homepage;

import android.view.View;

/**
 * Routes clicks on the bound view to UserFeed.onBlacklistClicked, passing that view.
 */
final class FourthClickListener implements View.OnClickListener {

    private final UserFeed feed;

    private FourthClickListener(UserFeed feed) {
        this.feed = feed;
    }

    public static View.OnClickListener create(UserFeed feed) {
        return new FourthClickListener(feed);
    }

    @Override
    public void onClick(View view) {
        UserFeed.onBlacklistClicked(this.feed, view);
    }
}
