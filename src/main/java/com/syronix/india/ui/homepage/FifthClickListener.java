package com.syronix.india.ui.homepage;

import android.view.View;

/**
 * Routes clicks on the bound view to UserFeed.onMomentNoticeClicked, passing that view.
 */
final class FifthClickListener implements View.OnClickListener {

    private final UserFeed feed;

    private FifthClickListener(UserFeed feed) {
        this.feed = feed;
    }

    public static View.OnClickListener create(UserFeed feed) {
        return new FifthClickListener(feed);
    }

    @Override
    public void onClick(View view) {
        UserFeed.onMomentNoticeClicked(this.feed, view);
    }
}
