package com.syronix.india.ui.homepage;

import android.view.View;

/**
 * Routes clicks on the bound view to UserFeed.onBlacklistConfirmed, passing that view.
 */
final class SixthClickListener implements View.OnClickListener {

    private final UserFeed feed;

    private SixthClickListener(UserFeed feed) {
        this.feed = feed;
    }

    public static View.OnClickListener create(UserFeed feed) {
        return new SixthClickListener(feed);
    }

    @Override
    public void onClick(View view) {
        UserFeed.onBlacklistConfirmed(this.feed, view);
    }
}
