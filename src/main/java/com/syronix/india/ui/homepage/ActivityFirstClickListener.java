package com.syronix.india.ui.homepage;

import android.view.View;

/**
 * Routes clicks to UserFeedActivity.onFirstClick with the held activity and the clicked view.
 */
final class ActivityFirstClickListener implements View.OnClickListener {

    private final UserFeedActivity activity;

    private ActivityFirstClickListener(UserFeedActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(UserFeedActivity activity) {
        return new ActivityFirstClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        UserFeedActivity.onFirstClick(this.activity, view);
    }
}
