/*
 * Completes the unfollow path that ActivityFirstClickListener opens through showUnfollowAlert,
 * using the same toggleFollow call that follows.
 */
package com.syronix.india.ui.homepage;

import android.view.View;
import com.live.hola.chat.R;

/**
 * Confirms UserFeedActivity's unfollow alert: unfollows the shown user and closes the action sheet.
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
        activity.toggleFollow(activity.userInfo.user_id);
        // The entry is reset to the following text so the sheet no longer offers unfollow.
        activity.actionSheet.setFollowText(activity.getString(R.string.page_following));
        activity.actionSheet.dismiss();
    }
}
