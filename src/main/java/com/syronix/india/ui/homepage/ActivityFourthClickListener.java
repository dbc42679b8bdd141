package com.syronix.india.ui.homepage;

import android.view.View;

/**
 * Routes clicks to UserFeedActivity.onFourthClick with the held activity and the clicked view.
 */
final class ActivityFourthClickListener implements View.OnClickListener {

    private final UserFeedActivity activity;

    private ActivityFourthClickListener(UserFeedActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(UserFeedActivity activity) {
        return new ActivityFourthClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        UserFeedActivity.onFourthClick(this.activity, view);
    }
}
