package com.syronix.india.ui.homepage;

import android.view.View;

/**
 * Routes clicks on the bound view to UserFeed.onMenuFollowClicked, passing that view.
 */
final class FirstClickListener implements View.OnClickListener {

    private final UserFeed feed;

    private FirstClickListener(UserFeed feed) {
        this.feed = feed;
    }

    public static View.OnClickListener create(UserFeed feed) {
        return new FirstClickListener(feed);
    }

    @Override
    public void onClick(View view) {
        UserFeed.onMenuFollowClicked(this.feed, view);
    }
}
