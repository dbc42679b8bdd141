package com.syronix.india.ui.homepage;

import android.view.View;

/**
 * Handles the blacklist item of UserFeedActivity's action sheet by showing its confirmation.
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
        activity.showBlacklistAlert();
    }
}
