package com.syronix.india.ui.feed.views;

import android.view.View;

import com.syronix.india.model.entity.CommentInfo;

/**
 * Binds one CommentInfo at creation, so each comment needs its own listener; a click deletes that
 * comment as the OK button of MomentDetailsActivity's delete dialog does.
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
        activity.mTvComment.setText(activity.moment.comment_count > 1
                ? String.valueOf(activity.moment.comment_count - 1) : "Comment");
        activity.presenter.deleteCommentItem(commentInfo);
        activity.deleteDialog.dismiss();
    }
}
