package com.syronix.india.ui.homepage;

import android.view.View;

/**
 * Routes clicks to UserFeedActivity.onSixthClick with the held activity and the clicked view.
 */
final class ActivitySixthClickListener implements View.OnClickListener {

    private final UserFeedActivity activity;

    private ActivitySixthClickListener(UserFeedActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(UserFeedActivity activity) {
        return new ActivitySixthClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        UserFeedActivity.onSixthClick(this.activity, view);
    }
}
