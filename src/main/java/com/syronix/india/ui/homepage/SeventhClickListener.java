package com.syronix.india.ui.homepage;

import android.view.View;

/**
 * Routes clicks on the bound view to UserFeed.onSeventhClick, passing that view.
 */
final class SeventhClickListener implements View.OnClickListener {

    private final UserFeed feed;

    private SeventhClickListener(UserFeed feed) {
        this.feed = feed;
    }

    public static View.OnClickListener create(UserFeed feed) {
        return new SeventhClickListener(feed);
    }

    @Override
    public void onClick(View view) {
        UserFeed.onSeventhClick(this.feed, view);
    }
}
