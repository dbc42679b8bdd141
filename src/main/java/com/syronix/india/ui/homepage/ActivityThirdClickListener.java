/*
 * Opens the report flow for the user shown in UserFeedActivity, sending guests to login first and
 * passing ReportActivity the user id and a source tag as Intent extras.
 */
package com.syronix.india.ui.homepage;

import android.content.Intent;
import android.view.View;
import com.syronix.india.app.UserManager;
import com.syronix.india.model.entity.ReportInfo;
import com.syronix.india.ui.usercenter.views.ReportActivity;

/**
 * Handles the report item of UserFeedActivity's action sheet: guests go to login, others to the report screen.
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
        // Guests leave the action sheet open, since only the logged-in branch dismisses it.
        if (UserManager.isGuest()) {
            activity.goToLogin();
        } else {
            // The source extra is the enum constant's name string, so ReportActivity receives
            // PERSONHOME as text rather than as an ordinal.
            activity.startActivity(new Intent(activity, ReportActivity.class).putExtra("user_id", activity.userInfo.user_id)
                    .putExtra("source", ReportInfo.Source.PERSONHOME.name()));
            activity.actionSheet.dismiss();
        }
    }
}
