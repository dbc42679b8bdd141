package com.syronix.india.ui.feed.views;

import android.view.View;

import com.syronix.india.model.entity.CommentInfo;

/**
 * Binds one CommentInfo at creation, so each comment row needs its own listener; clicks forward
 * that comment along with the clicked view.
 */
final class CommentClickListener implements View.OnClickListener {

    private final MomentDetailsActivity activity;
    private final CommentInfo commentInfo;

    private CommentClickListener(MomentDetailsActivity activity, CommentInfo commentInfo) {
        this.activity = activity;
        this.commentInfo = commentInfo;
    }

    public static View.OnClickListener create(MomentDetailsActivity activity, CommentInfo commentInfo) {
        return new CommentClickListener(activity, commentInfo);
    }

    @Override
    public void onClick(View view) {
        MomentDetailsActivity.handleCommentClick(activity, commentInfo, view);
    }
}
