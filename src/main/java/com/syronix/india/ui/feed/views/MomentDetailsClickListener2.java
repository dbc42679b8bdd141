package com.syronix.india.ui.feed.views;

import android.view.View;

/**
 * Keeps a strong reference to the activity for the listener's lifetime and forwards every click to
 * MomentDetailsActivity.onClick(View), which handles each view by its id.
 */
final class MomentDetailsClickListener2 implements View.OnClickListener {

    private final MomentDetailsActivity activity;

    private MomentDetailsClickListener2(MomentDetailsActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(MomentDetailsActivity activity) {
        return new MomentDetailsClickListener2(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onClick(view);
    }
}
