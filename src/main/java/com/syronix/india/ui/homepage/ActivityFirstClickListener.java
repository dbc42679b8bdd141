/*
 * Handles a tap on the follow entry of UserFeedActivity's action sheet, using the shown user's
 * follow_status to choose between a confirmation step and an immediate follow.
 */
package com.syronix.india.ui.homepage;

import android.view.View;
import com.live.hola.chat.R;

/**
 * Handles the follow item of UserFeedActivity's action sheet: asks before unfollowing, otherwise follows.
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
        // A follow_status of 1 routes to showUnfollowAlert; any other value calls toggleFollow at
        // once.
        if (activity.userInfo.follow_status == 1) {
            activity.showUnfollowAlert();
        } else {
            activity.toggleFollow(activity.userInfo.user_id);
            // After a follow, the sheet's entry switches to the unfollow text before the sheet
            // closes.
            activity.actionSheet.setFollowText(activity.getString(R.string.unfollow));
            activity.actionSheet.dismiss();
        }
    }
}
