/*
 * Binds one NearbyUserInfo to a click listener, so clicking the view calls
 * NearByFragment.openUserFeed with that user; each listener holds its fragment and user for its
 * lifetime.
 */
package com.syronix.india.ui.feed.views;

import android.view.View;

import com.syronix.india.model.entity.NearbyUserInfo;

final class NearByFragmentClickListener implements View.OnClickListener {
  private final NearByFragment fragment;
  private final NearbyUserInfo info;

  private NearByFragmentClickListener(NearByFragment fragment, NearbyUserInfo info) {
    this.fragment = fragment;
    this.info = info;
  }

  @Override public void onClick(View view) {
    fragment.openUserFeed(info);
  }

  public static View.OnClickListener create(NearByFragment fragment, NearbyUserInfo info) {
    return new NearByFragmentClickListener(fragment, info);
  }
}
