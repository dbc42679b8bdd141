package com.syronix.india.ui.homepage;

import android.view.View;

/**
 * Handles the share item of UserFeedActivity's action sheet: closes the sheet and opens the share menu.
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
        activity.actionSheet.dismiss();
        activity.popupMenu.show();
    }
}
