package com.syronix.india.ui.homepage;

import android.view.View;

/**
 * Routes clicks to UserFeedActivity.onSecondClick with the held activity and the clicked view.
 */
final class ActivitySecondClickListener implements View.OnClickListener {

    private final UserFeedActivity activity;

    private ActivitySecondClickListener(UserFeedActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(UserFeedActivity activity) {
        return new ActivitySecondClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        UserFeedActivity.onSecondClick(this.activity, view);
    }
}
