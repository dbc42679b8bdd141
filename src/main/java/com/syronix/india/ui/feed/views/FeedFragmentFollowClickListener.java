/*
 * Click listener bound to one FeedFragment; create() is the only outside way to build one, and
 * every click hands the clicked view to the fragment's onFollowClick.
 */
package com.syronix.india.ui.feed.views;

import android.view.View;

final class FeedFragmentFollowClickListener implements View.OnClickListener {
  private final FeedFragment fragment;

  private FeedFragmentFollowClickListener(FeedFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(FeedFragment fragment) {
    return new FeedFragmentFollowClickListener(fragment);
  }

  @Override public void onClick(View view) {
    fragment.onFollowClick(view);
  }
}
