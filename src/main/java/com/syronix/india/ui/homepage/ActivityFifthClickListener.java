package com.syronix.india.ui.homepage;

import android.view.View;

/**
 * Routes clicks to UserFeedActivity.onFifthClick with the held activity and the clicked view.
 */
final class ActivityFifthClickListener implements View.OnClickListener {

    private final UserFeedActivity activity;

    private ActivityFifthClickListener(UserFeedActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(UserFeedActivity activity) {
        return new ActivityFifthClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        UserFeedActivity.onFifthClick(this.activity, view);
    }
}
