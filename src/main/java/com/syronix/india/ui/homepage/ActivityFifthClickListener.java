package com.syronix.india.ui.homepage;

import android.view.View;

/**
 * Confirms UserFeedActivity's blacklist alert: blacklists the shown user and closes the action sheet.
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
        activity.addToBlacklist3(activity.userInfo.user_id);
        activity.actionSheet.dismiss();
    }
}
