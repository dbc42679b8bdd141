package com.syronix.india.ui.homepage;

import android.view.View;

/**
 * Routes clicks on the bound view to UserFeed.onShareClicked, passing that view.
 */
final class SecondClickListener implements View.OnClickListener {

    private final UserFeed feed;

    private SecondClickListener(UserFeed feed) {
        this.feed = feed;
    }

    public static View.OnClickListener create(UserFeed feed) {
        return new SecondClickListener(feed);
    }

    @Override
    public void onClick(View view) {
        UserFeed.onShareClicked(this.feed, view);
    }
}
