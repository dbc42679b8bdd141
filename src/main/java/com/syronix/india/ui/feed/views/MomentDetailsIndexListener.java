/*
 * Builds a UserFeedActivity intent from the reply target of a comment, carrying that target's
 * nickname and user id plus a page id that depends on whether the target is the signed-in user.
 */
package com.syronix.india.ui.feed.views;

import android.content.Intent;
import android.text.TextUtils;

import com.syronix.india.app.UserManager;
import com.syronix.india.model.entity.CommentInfo;
import com.syronix.india.ui.feed.adapter.CommentAdapter;
import com.syronix.india.ui.homepage.UserFeedActivity;

/**
 * On a reply click in CommentAdapter, opens the page of the user that the comment at that position
 * replies to, from the captured activity.
 */
final class MomentDetailsIndexListener implements CommentAdapter.OnReplyClickListener {
  private final MomentDetailsActivity activity;

  private MomentDetailsIndexListener(MomentDetailsActivity activity) {
    this.activity = activity;
  }

  @Override public void onReplyClick(int position) {
    // Reads through the package-visible commentAdapter of the activity; the cast requires the item
    // at position to be a CommentInfo.
    CommentInfo replyTarget = (CommentInfo) activity.commentAdapter.getItem(position);
    Intent intent = new Intent(activity, UserFeedActivity.class);
    intent.putExtra("nickname", replyTarget.des_nickname);
    intent.putExtra("user_id", replyTarget.des_user_id);
    // A target whose id equals UserManager.getUser().user_id gets 80000005 and any other gets
    // 80000004; TextUtils.equals also treats two null ids as equal.
    intent.putExtra("page_id",
        TextUtils.equals(replyTarget.des_user_id, UserManager.getUser().user_id) ? 80000005 : 80000004);
    activity.startActivity(intent);
  }

  public static CommentAdapter.OnReplyClickListener create(MomentDetailsActivity activity) {
    return new MomentDetailsIndexListener(activity);
  }
}
