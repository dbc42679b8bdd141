package com.syronix.india.ui.homepage;

import android.view.View;

/**
 * Routes clicks to UserFeedActivity.onThirdClick with the held activity and the clicked view.
 */
final class ActivityThirdClickListener implements View.OnClickListener {

    private final UserFeedActivity activity;

    private ActivityThirdClickListener(UserFeedActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(UserFeedActivity activity) {
        return new ActivityThirdClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        UserFeedActivity.onThirdClick(this.activity, view);
    }
}
