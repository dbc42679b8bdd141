package com.syronix.india.ui.feed.views;

import com.syronix.india.ui.feed.adapter.CommentAdapter;

/**
 * Passes the reply-click position from CommentAdapter unchanged to
 * MomentDetailsActivity.setCommentClickData for the captured activity.
 */
final class MomentDetailsIndexListener implements CommentAdapter.OnReplyClickListener {
  private final MomentDetailsActivity activity;

  private MomentDetailsIndexListener(MomentDetailsActivity activity) {
    this.activity = activity;
  }

  @Override public void onReplyClick(int position) {
    MomentDetailsActivity.setCommentClickData(activity, position);
  }

  public static CommentAdapter.OnReplyClickListener create(MomentDetailsActivity activity) {
    return new MomentDetailsIndexListener(activity);
  }
}
