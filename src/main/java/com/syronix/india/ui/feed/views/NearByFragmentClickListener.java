package com.syronix.india.ui.feed.views;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.syronix.india.app.UserManager;
import com.syronix.india.model.entity.NearbyUserInfo;
import com.syronix.india.ui.homepage.UserFeedActivity;

/**
 * Binds one NearbyUserInfo to its click listener, so each clicked view opens the feed of the user
 * it was created with.
 */
final class NearByFragmentClickListener implements View.OnClickListener {
  private final NearByFragment fragment;
  private final NearbyUserInfo info;

  private NearByFragmentClickListener(NearByFragment fragment, NearbyUserInfo info) {
    this.fragment = fragment;
    this.info = info;
  }

  @Override public void onClick(View view) {
    Intent intent = new Intent(fragment.getContext(), UserFeedActivity.class);
    intent.putExtra("nickname", info.nickname);
    intent.putExtra("avatar", info.avatar);
    intent.putExtra("role_id", info.role_id);
    intent.putExtra("user_id", info.user_id);
    intent.putExtra("page_id", TextUtils.equals(info.user_id, UserManager.getUser().user_id) ? 80000005 : 80000004);
    fragment.startActivity(intent);
  }

  public static View.OnClickListener create(NearByFragment fragment, NearbyUserInfo info) {
    return new NearByFragmentClickListener(fragment, info);
  }
}
