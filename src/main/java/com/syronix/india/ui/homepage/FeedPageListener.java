package com.syronix.india.ui.homepage;

import com.syronix.india.ui.widgets.PopupMenu;

/**
 * Forwards share menu clicks, by item id, to UserFeed.onShareItemClicked for the held feed.
 */
final class FeedPageListener implements PopupMenu.ShareMenuListener {

    private final UserFeed feed;

    private FeedPageListener(UserFeed feed) {
        this.feed = feed;
    }

    public static PopupMenu.ShareMenuListener create(UserFeed feed) {
        return new FeedPageListener(feed);
    }

    @Override
    public void onMenuItemClick(int id) {
        UserFeed.onShareItemClicked(this.feed, id);
    }
}
